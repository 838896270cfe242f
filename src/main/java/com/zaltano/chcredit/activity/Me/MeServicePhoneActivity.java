/*
 * Shows the customer-service phone number and calls it when its row is tapped. The back row
 * returns to the previous screen.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.ViewUtils;

//我的-客服
public class MeServicePhoneActivity extends BaseActivity {

	private TextView tv_phone;
	private LinearLayout ll_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_phone);
		init();
	}
	public void init(){
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The fast-click guard stops a double tap from starting two calls.
				if(!ViewUtils.isFastClick()){
					// ACTION_CALL dials straight away, without the dialer's confirmation, and
					// needs the CALL_PHONE permission. The number is the trimmed text of tv_phone.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_phone.getText().toString().trim()));  
					startActivity(intent);
				}
			}
		});
	}	
}
