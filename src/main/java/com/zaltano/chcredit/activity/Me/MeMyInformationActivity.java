/*
 * Shows a user's basic profile (name, ID number, gender, domicile, mobile) fetched from a fixed
 * endpoint, and opens a separate screen from the phone row. onCreate calls init, which registers a
 * broadcast receiver, wires the rows and starts HttpMyInfo. A worker thread fetches the response
 * and posts it to the handler on the main thread. The handler parses it through getJSON into
 * fields and copies them into the text views. The receiver later replaces the phone text on a
 * "replacephone" broadcast, and onDestroy unregisters it.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.RollProgressbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 * */
public class MeMyInformationActivity extends BaseActivity{

	private TextView  tv_me_name,tv_me_idnumber,tv_me_sex,tv_me_address,tv_me_phone;
	private LinearLayout  ll_me_phone;
	/**
	 * The first five are filled by getJSON and then read by the handler.
	 */
	private String domicilePlace,name,gender,mobile,idNumber,status,errorMsg;
	private RollProgressbar  	rollProgressbar;
	/**
	 * Endpoint that init passes to HttpMyInfo.
	 */
	String  PATH="http://203.0.113.10:38082/api/basicInfo";
	private SignRecive  signReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_information);
		init();

	}
	public void  init(){
		// Registered here and unregistered in onDestroy, so the pair must stay in step.
		regisReceive();
		// Dismissed by the handler before the response is inspected.
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tv_me_name=(TextView)findViewById(R.id.tv_me_name);
		tv_me_idnumber=(TextView)findViewById(R.id.tv_me_idnumber);
		tv_me_sex=(TextView)findViewById(R.id.tv_me_sex);
		tv_me_address=(TextView)findViewById(R.id.tv_me_address);
		tv_me_phone=(TextView)findViewById(R.id.tv_me_phone);
		ll_me_phone=(LinearLayout)findViewById(R.id.ll_me_phone);
		ll_me_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MeMyInformationActivity.this,MeMyInfoPhoneActivity.class);
				startActivity(intent);
			}
		});

		HttpMyInfo(PATH);//发送请求

	}
	/**
	 * 发送请求
	 * ***/
	public  void  HttpMyInfo(final  String path){

		// Network work runs off the main thread, since Android rejects network calls there; the
		// raw string, possibly null or empty, travels in message.obj.
		new  Thread(new Runnable() {
			@Override
			public void run() {
				String  myinfo= CiInfoHttpConnect.sendPublic(MeMyInformationActivity.this,path);
				Message message=handle.obtainMessage();
				message.obj=myinfo;
				handle.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread building the activity, the main
	 * thread, and handleMessage may touch views.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg){
			rollProgressbar.disProgressBar();
			String response=(String)msg.obj;
			System.out.println("----------response----------"+response);
			try {
				// A null or empty body is reported as a network error.
				if(response==null||response.equals("")){
					Toast.makeText(MeMyInformationActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
				}else{
					JSONObject  jsonObject=new JSONObject(response);
					// Only status "0" counts as success; a missing "status" or "errorMsg" throws
					// and lands in the catch below.
					if(jsonObject.getString("status").equals("0")){
						// Must run before the setText calls, because it fills the fields they
						// read.
						getJSON(response);
						tv_me_name.setText(name);
						tv_me_idnumber.setText(idNumber);
						tv_me_sex.setText(gender);
						tv_me_address.setText(domicilePlace);
						tv_me_phone.setText(mobile);

					}else{
						Toast.makeText(MeMyInformationActivity.this,jsonObject.getString("errorMsg"),Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException  e) {
				e.printStackTrace();
				Toast.makeText(MeMyInformationActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 获取json数据
	 * */
	public void getJSON(String json){
		try {
			// If a key is missing, the catch leaves later fields unset: without "gender",
			// domicilePlace and name are filled, while gender, mobile and idNumber keep their old
			// values, null on first load.
			JSONObject  obj=new JSONObject(json).getJSONObject("data").getJSONObject("basicInfo");
			this.domicilePlace=obj.getString("domicilePlace");
			this.name=obj.getString("name");
			this.gender=obj.getString("gender");
			this.mobile=obj.getString("mobile");
			this.idNumber=obj.getString("idNumber");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/***
	 * 注册接受器
	 *
	 * **/
	public void regisReceive(){

		signReceive=new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("replacephone");
		// Only senders holding the app's BROADCAST permission are accepted; with a null scheduler,
		// onReceive runs on the main thread.
		MeMyInformationActivity.this.registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}

	/***
	 * 接受器接受广播
	 * */
	class SignRecive extends BroadcastReceiver{
		@Override
		public void onReceive(Context context,Intent intent) {
			if (intent.getAction().equals("replacephone")) {
				// The new number comes from the "newphone" extra.
				String newPhone=intent.getExtras().getString("newphone");
				tv_me_phone.setText(newPhone);
			}
		}
	}
	private void unRegistReceiver() {
		MeMyInformationActivity.this.unregisterReceiver(signReceive);
	}
	protected void onDestroy() {
		super.onDestroy();
		unRegistReceiver();
	}

}
