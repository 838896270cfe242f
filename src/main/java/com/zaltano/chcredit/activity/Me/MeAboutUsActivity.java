/*
 * Shows the app's version name and links to the user agreement page, the service phone screen and
 * a share popup. init registers a receiver for "shareout" broadcasts that is unregistered in
 * onDestroy, then wires the rows to the activity's single onClick. onClick switches on the view
 * id, and each case is guarded by isFastClick.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.wxapi.PopupYDShare;

/**
 * 关于我们的activity
 * 
 */
public class MeAboutUsActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_me_agreement;
	private TextView tv_me_versionName;
	private PopupYDShare popupYDShare;
	private LinearLayout ll_me_share;
	private SignRecive signReceive;
	private LinearLayout ll_service_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_aboutus);
		init();
	}
	public void init(){
		
		// Registered once here and removed in onDestroy; a second registration without
		// unregistering would leave the first receiver attached.
		regisReceive();
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);// 返回按钮
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		ll_me_agreement = (LinearLayout) findViewById(R.id.ll_me_agreement);
		ll_me_agreement.setOnClickListener(this);
		tv_me_versionName = (TextView) findViewById(R.id.tv_me_versionName);
		tv_me_versionName.setText("示例信用"+MyApplication.getInstance().versionName);
		ll_me_share = (LinearLayout) findViewById(R.id.ll_me_share);
		ll_me_share.setOnClickListener(this);
		
		ll_service_phone = (LinearLayout) findViewById(R.id.ll_service_phone);
		ll_service_phone.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_me_agreement:
			if(!ViewUtils.isFastClick()){
				Intent intent = new Intent(MeAboutUsActivity.this, MeAgreementActivity.class);
				Bundle bundle = new Bundle();
				// MeAgreementActivity reads exactly these two extras, "weburl" to load and "title"
				// for its header.
				bundle.putString("weburl", "http://203.0.113.20:8080/api/serviceProtocol");
				bundle.putString("title", "用户协议");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;
		case R.id.ll_service_phone :
			if(!ViewUtils.isFastClick()){
				Intent intent = new Intent(MeAboutUsActivity.this, MeServicePhoneActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.ll_me_share :
			if(!ViewUtils.isFastClick()){
				// A new popup is built on every accepted tap, anchored to the share row.
				popupYDShare = new PopupYDShare(MeAboutUsActivity.this, ll_me_share, 
						"", 
						"", 
						"", "");
				popupYDShare.showPop();
			}
			
			
			break;
		
		default:
			break;
		}
		
	}
	
	public void regisReceive(){
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("shareout");
		// Only broadcasts sent with the app's BROADCAST permission are delivered to this receiver.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	class SignRecive extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(arg1.getAction().equals("shareout")){
			}
		}
	}
	private void unRegistReceiver(){
		unregisterReceiver(signReceive);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with regisReceive in init; unregistering a receiver that was never registered
		// would throw IllegalArgumentException.
		unRegistReceiver();
	}
}
