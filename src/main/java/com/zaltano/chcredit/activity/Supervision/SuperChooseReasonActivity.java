/*
 * Loads a list of credit records from one of two server endpoints and opens a detail screen for
 * the tapped entry. Which endpoint is used depends only on whether the activity was started with
 * any extras. init builds the adapter over listSuperChooseDto, then HTTPBase posts the request on
 * a worker thread. The handler gets the response on the main thread, refills that same list
 * through getJson and refreshes the adapter, or shows the hint panel and a toast. A receiver for
 * the "appeal" action, registered in init and unregistered in onDestroy, closes the screen.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.SuperChooseAdapter;
import com.zaltano.chcredit.bean.SuperChooseDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperChooseReasonActivity extends BaseActivity {
	private ListView lv_super_reason;
	private SuperChooseAdapter superChooseAdapter;
	private ArrayList<SuperChooseDto> listSuperChooseDto;
	private SignRecive signReceive;
	/**
	 * Read only when the response is null or empty, to choose which hint to show.
	 */
	private android.net.ConnectivityManager connectivity;
	/**
	 * Null versus non-null picks both the endpoint and the "key" passed to the detail screen; the
	 * contents of the extras are never read.
	 */
	private Bundle bundles;
	private RollProgressbar rollProgressbar;
	private LinearLayout ll_tishi;
	private TextView tv_tishi;
	private ImageView iv_tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_choose);
		init();

	}

	public void init() {
		rollProgressbar = new RollProgressbar(this);
		connectivity = (android.net.ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);										
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);    
		iv_tishi = (ImageView) findViewById(R.id.iv_tishi);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		bundles = getIntent().getExtras();
		regisReceive();
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {	
				onBackPressed();
			}
		});
		// The adapter and getJson share this list, so it must exist before the adapter is built
		// and before any response arrives.
		listSuperChooseDto = new ArrayList<SuperChooseDto>();
		lv_super_reason = (ListView) findViewById(R.id.lv_super_reason);
		superChooseAdapter = new SuperChooseAdapter(
				SuperChooseReasonActivity.this, listSuperChooseDto);
		lv_super_reason.setAdapter(superChooseAdapter);
		String url ="";
		// With no extras the pointRecords URL is used; any extras at all select the
		// queryPersonalCredit URL.
		if (bundles== null) {
			String contentUrl = "http://203.0.113.10:38082/api/pointRecords";
			System.out.println("---shensu--------");
			url = HttpParamss.getHeadParams(contentUrl);		
		}else {
			String contentUrl = "http://203.0.113.10:38082/api/queryPersonalCredit";
			System.out.println("---jilu--------");
			url = HttpParamss.getHeadParams(contentUrl);	
		}
		
		HTTPBase(url);
		lv_super_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fast-click guard drops rapid repeat taps, so one tap opens at most one
				// detail screen.
				if (!ViewUtils.isFastClick()) {
					 Intent intent = new Intent(SuperChooseReasonActivity.this,SuperChooseContentActivity.class); 
					 Bundle bundle =new Bundle(); 
					 // position indexes the same list the adapter displays, so it always names the
					 // tapped row.
					 bundle.putSerializable("dto",(Serializable)listSuperChooseDto.get(position));
					 // Mirrors the endpoint choice above: "supersss" when there were no extras,
					 // "super" otherwise.
					 if (bundles== null) {
						 bundle.putString("key", "supersss");
					}else {
						bundle.putString("key", "super");	
					}
					
					 intent.putExtras(bundle);
					 startActivity(intent);
				}
			
			}
		});
	}

	// Posts the request on a worker thread and hands the response to the handler
	private void HTTPBase(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// sendPublicPost blocks on the network, which is why it runs off the main thread;
				// a null or empty result is handled as a network failure.
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------" + url);
				Message message = handle.obtainMessage();
				message.obj = resquest;
				handle.sendMessage(message);

			}
		}).start();
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates it, here the main thread
	 * during activity construction, so handleMessage may update views.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("--------response-------------------"+response);
			// A non-empty body is parsed as JSON; null or "" goes to the network-state branch.
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Status "0" means success. A missing status or errorMsg makes getString throw
					// JSONException, which ends in the network-error toast.
					if (jsonObject.getString("status").equals("0")) {
						// Clearing first keeps a repeated response from appending duplicate rows.
						listSuperChooseDto.clear();
						getJson(response);
						superChooseAdapter.notifyDataSetChanged();
						// An empty result shows the hint panel with the no-data image and text
						// instead of a blank list.
						if(listSuperChooseDto.size()==0){
							ll_tishi.setVisibility(View.VISIBLE);	
							iv_tishi.setImageDrawable(getResources().getDrawable(
									R.drawable.zanwushuju));
							tv_tishi.setText("暂无信用记录");
						}else{
							ll_tishi.setVisibility(View.GONE);
						}
					}else {
						String error = jsonObject.getString("errorMsg");
						Toast.makeText(SuperChooseReasonActivity.this,error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SuperChooseReasonActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {	
				// The hint panel is shown when there is no active network or it is not connected;
				// the toast below appears for every empty response whatever the network state.
				if (connectivity != null) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info!= null && info.isConnected()) {
						if (info.getState() != NetworkInfo.State.CONNECTED) {
							ll_tishi.setVisibility(View.VISIBLE);	
							iv_tishi.setImageDrawable(getResources().getDrawable(
									R.drawable.net));
							tv_tishi.setText("亲，你的手机网络不太顺畅哦\n\n请检查你的手机是否联网");
						}
					}else {
						ll_tishi.setVisibility(View.VISIBLE);
						iv_tishi.setImageDrawable(getResources().getDrawable(
								R.drawable.net));
						tv_tishi.setText("亲，你的手机网络不太顺畅哦\n    请检查你的手机是否联网");
					}
				
				}
				// 联网失败！
				Toast.makeText(SuperChooseReasonActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();

			}
		}
	};

	/**
	 * Appends one DTO per element of data.pointRecords, for both endpoints; for example, three
	 * elements add three rows. optString gives "" for a missing field. A missing data object or
	 * array throws, and the exception is only printed, so the rows added so far stay.
	 */
	public void getJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONObject("data")
					.getJSONArray("pointRecords");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				SuperChooseDto superChooseDto = SuperChooseDto.obtain();
				superChooseDto.setCreateDate(obj.optString("createDate"));
				superChooseDto.setCreditRecords_Id(obj
						.optString("creditRecords_Id"));
				superChooseDto.setDescr(obj.optString("descr"));
				superChooseDto.setFzvalue(obj.optString("fzvalue"));
				superChooseDto.setReason(obj.optString("reason"));
				superChooseDto.setStatus(obj.optString("status"));
				superChooseDto.setUpdateDate(obj.optString("createDate"));
				superChooseDto.setXxnr(obj.optString("xxnr"));
				superChooseDto.setDisplayName(obj.optString("displayName"));
				superChooseDto.setCreditRule(obj.optString("creditRule"));
				listSuperChooseDto.add(superChooseDto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 注册接收者
	 */
	public void regisReceive() {
		// The broadcast permission argument means only senders holding that permission are
		// delivered to this receiver.
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("appeal");
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	private void unRegistReceiver() {
		this.unregisterReceiver(signReceive);
	}
	class SignRecive extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// An "appeal" broadcast closes this screen.
			if (intent.getAction().equals("appeal")) {
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with regisReceive in init; unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		unRegistReceiver();
	}
}
