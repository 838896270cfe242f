/*
 * Lets the user change the account phone number in two server steps: first ask for an SMS code for
 * the typed number, then submit the number together with that code. Each request runs
 * CiInfoHttpConnect.sendPublicFirst on a new thread and passes the raw response string to a
 * Handler, which parses the JSON on the main thread and updates the screen. When a code is sent, a
 * countdown thread feeds timeHandle once per second to keep the send button disabled. When the
 * change succeeds, the new number is stored in MyApplication, a "phone" broadcast goes out and the
 * screen closes.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.UTFUtils;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;


public class MePhoneActivity extends BaseActivity {

	private LinearLayout ll_me_save;//保存
	private RollProgressbar rollProgressbar;// 进度条
	private EditText et_me_phone;
	private EditText et_me_code;
	private TextView tv_find_code;
	private DialogUtilsss dialog;
	/**
	 * Written on the main thread in onDestroy and read by the countdown thread on every step;
	 * volatile so the loop sees the change without further synchronization.
	 */
	private volatile boolean destroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_phone);
		init();
	}
	
	public void init(){
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		et_me_phone = (EditText) findViewById(R.id.et_me_phone);
		et_me_code = (EditText) findViewById(R.id.et_me_code);
		tv_find_code = (TextView) findViewById(R.id.tv_find_code);
		ll_me_save = (LinearLayout) findViewById(R.id.ll_me_save);
		
		//发送验证码
		tv_find_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps are dropped whenever ViewUtils.isFastClick returns true, so a quick double
				// tap does not start two requests.
				if (!ViewUtils.isFastClick()) {
					if (et_me_phone.getText().toString().trim().equals("")) {
						// dialog is built in onResume, so it is already set by the time a click
						// can arrive.
						dialog.showOneButton("提示", "请输入手机号", R.drawable.ic_launcher, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.diss();
							}
						});
					} else {
						// handleFind hides this progress bar for every response, including the
						// network-error and JSON-error branches.
						rollProgressbar.showProgressBar("");
						//mobile	手机号
						//yzmlog	短信验证记录
						String PATH = "http://203.0.113.10:38082/api/getSMSVerification?mobile=" + UTFUtils.UTF(et_me_phone.getText().toString().trim()) + "&yzmlog=MePhoneActivity&token=" + MyApplication.getInstance().token;
						// The number is trimmed and passed through UTFUtils.UTF before going into
						// the query, and both requests here append the session token from
						// MyApplication.
						Http(PATH);
					}
				}
			}
		});
		//保存
		ll_me_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					
					// Both fields must pass ViewUtils.isNull before the change request is sent; no
					// progress bar is shown for this request.
					if (ViewUtils.isNull(et_me_phone.getText().toString()) || ViewUtils.isNull(et_me_code.getText().toString())) {
						Toast.makeText(MePhoneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
					} else {
						//mobile	手机号
						//yzm	验证码
						String PATH = "http://203.0.113.10:38082/api/modifyMobile?mobile=" + UTFUtils.UTF(et_me_phone.getText().toString().trim()) + "&yzm=" + UTFUtils.UTF(et_me_code.getText().toString().trim()) + "&token=" + MyApplication.getInstance().token;
						HttpPhone(PATH);
					}
				}
			}
		});
		
	}
	
	//获取验证码
	public void Http(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call happens off the main thread; its result, which may be null or
				// empty, goes back through handleFind instead of touching views here.
				String str = CiInfoHttpConnect.sendPublicFirst(MePhoneActivity.this, path);
				Message msg = handleFind.obtainMessage();
				msg.obj = str;
				handleFind.sendMessage(msg);
			}
		}).start();
	}
	public Handler handleFind = new Handler() {
		public void handleMessage(android.os.Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("-----------reesponse---------" + response);
			// A null or empty result means no body came back and is shown as a network error.
			if (response == null || response.equals("")) {
				Toast.makeText(MePhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success needs two levels: top-level status "0", then a JSON string in data
					// whose code is "1". For example {"status":"0","data":"{\"code\":\"1\"}"}
					// starts the countdown, any other code shows data's msg, and a missing key
					// throws JSONException, which is reported as a network error.
					if (jsonObject.getString("status").equals("0")) {
						String data = jsonObject.getString("data");
						JSONObject object = new JSONObject(data);
						if (object.getString("code").equals("1")) {
							timeout();
						}else {
							Toast.makeText(MePhoneActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MePhoneActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MePhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	//开始倒计时
	public void timeout() {
		// Disabled at once so the button cannot be pressed again during the one-second wait before
		// the first tick.
		tv_find_code.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posts 59, 58, …, 1, one value per second, so the countdown lasts about 59
				// seconds; checking destroyed on each step ends the thread soon after the screen
				// is destroyed.
				for (int i = 59; i > 0 && !destroyed; i--) {
					try {
						Thread.sleep(1000);
						Message msg = timeHandle.obtainMessage();
						msg.obj = i;
						timeHandle.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	public Handler timeHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int message = (Integer) msg.obj;
			tv_find_code.setText("      " + message + " s      ");
			// Ticks above 1 keep the button disabled; the tick with value 1 enables it and
			// restores the label, so about 59 s after a sent code the user can ask for a new one.
			if (message > 1) {
				tv_find_code.setEnabled(false);
			} else {
				tv_find_code.setEnabled(true);
				tv_find_code.setText("发送验证码");
			}
		}
	};
	
	//修改手机号
	public void HttpPhone(final String path){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String str = CiInfoHttpConnect.sendPublicFirst(MePhoneActivity.this, path);
				Message msg = handlePhone.obtainMessage();
				msg.obj = str;
				handlePhone.sendMessage(msg);
			}
		}).start();
	}
	public Handler handlePhone = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response = (String) msg.obj;
			System.out.println("-----------reesponse---------" + response);
			if (response == null || response.equals("")) {
				Toast.makeText(MePhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("0")) {
						Toast.makeText(MePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						// The stored number is read again from the field when the response
						// arrives, trimmed the same way as in the request.
						MyApplication.getInstance().phone = et_me_phone.getText().toString().trim();
						// The broadcast carries only the action "phone" and no extras, so
						// receivers must read the new number from MyApplication.
						Intent intent = new Intent("phone");
						sendBroadcast(intent);
						finish();
					} else {
						Toast.makeText(MePhoneActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MePhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog helper is built each time the screen resumes.
		dialog=new DialogUtilsss(this);
	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops ticks that are already queued so none reach tv_find_code after destruction; the
		// flag stops the thread from posting new ones.
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
