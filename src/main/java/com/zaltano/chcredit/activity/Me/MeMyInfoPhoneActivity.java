/*
 * Lets the user replace their phone number: request an SMS code for the typed number, then submit
 * the number with the code. Both actions send their URL through Http, and every reply arrives at
 * the single `handle`. `handle` chooses how to parse a reply from the prefix of the shared PATH
 * field, so PATH must be set before each Http call. A successful code request starts a countdown
 * on the send button through timeout and timeHandle. A successful change broadcasts the new number
 * and closes the screen, and onDestroy stops the countdown.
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
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.UTFUtils;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 更换手机号
 *
 */

public class MeMyInfoPhoneActivity extends BaseActivity {

	private EditText et_me_phone;
	private EditText et_me_code;
	private LinearLayout ll_me_replace;

	private TextView tv_regis_code;
	/**
	 * Created in onResume rather than init, so the click handlers use the instance made by the
	 * latest resume.
	 */
	private DialogUtilsss dialog;
	/**
	 * Keeps the URL of the most recent request; `handle` checks its prefix to tell a number change
	 * from a code request.
	 */
	private String PATH;
	private RollProgressbar rollProgressbar;
	/**
	 * Volatile because onDestroy writes it on the main thread while the countdown thread reads it.
	 */
	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_info_phone);
		init();
	}

	public void init() {
		rollProgressbar = new RollProgressbar(MeMyInfoPhoneActivity.this);
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MeMyInfoPhoneActivity.this.onBackPressed();
			}
		});

		et_me_phone = (EditText) findViewById(R.id.et_me_phone);
		et_me_code = (EditText) findViewById(R.id.et_me_code);
		tv_regis_code = (TextView) findViewById(R.id.tv_regis_code);
		tv_regis_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// A blank phone field shows a prompt dialog instead of sending the code
					// request.
					if (et_me_phone.getText().toString().trim().equals("")) {
						dialog.showOneButton("提示", "请输入手机号",
								R.drawable.ic_launcher, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.diss();
									}
								});
					} else {
						// The code request shows no progress bar, unlike the replace action; the
						// number is passed through UTFUtils.UTF before being put in the URL.
						PATH = "http://203.0.113.10:38082/api/getSMSVerification?mobile="+UTFUtils.UTF(et_me_phone.getText().toString().trim())+"&yzmlog=MeMyInfoPhoneActivity";
						Http(PATH);
					}
				}
			}
		});

		ll_me_replace = (LinearLayout) findViewById(R.id.ll_me_replace);
		ll_me_replace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// Both fields must be non-blank after trimming, or a prompt is shown instead.
					if (et_me_phone.getText().toString().trim().equals("") || et_me_code.getText().toString().trim().equals("")) {
						dialog.showOneButton("提示", "请输入手机号和验证码",
								R.drawable.ic_launcher, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.diss();
									}
								});
					} else {
						// Shown here and dismissed in `handle` whenever any reply arrives.
						rollProgressbar.showProgressBar("");
						PATH = "http://203.0.113.10:38082/api/modifyMobile?mobile="+UTFUtils.UTF(et_me_phone.getText().toString().trim())+"&yzm="+UTFUtils.UTF(et_me_code.getText().toString().trim());
						Http(PATH);
					}
				}

			}
		});

	}

	/**
	 * Disables the button at once. The thread then sends 59, 58, …, 1, one per second, so the
	 * label reads "59 s" after the first second. The loop exits early once destroyed is set.
	 */
	public void timeout() {
		tv_regis_code.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 59; i > 0 && !destroyed; i--) {
					try {
						Thread.sleep(1000);
						Message message = timeHandle.obtainMessage();
						message.obj = i;
						timeHandle.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public Handler timeHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// For a value of 30 the label reads "30 s" and stays disabled; the final value 1
			// re-enables the button and restores its label.
			int message = (Integer) msg.obj;
			tv_regis_code.setText(message + " s");
			if (message > 1) {
				tv_regis_code.setEnabled(false);
			} else {
				tv_regis_code.setEnabled(true);
				tv_regis_code.setText("发送验证码");
			}
		};
	};

	public void Http(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses sendPublicHava, and hands the reply string to `handle` as the message
				// object.
				String resposise = CiInfoHttpConnect.sendPublicHava(MeMyInfoPhoneActivity.this, path);
				Message message = handle.obtainMessage();
				message.obj = resposise;
				handle.sendMessage(message);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	public Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String reesponse = (String) msg.obj;

			System.out.println("-----------reesponse---------" + reesponse);
			// Dismissed before any branch, including code requests where it was never shown.
			rollProgressbar.disProgressBar();
			if (reesponse != null && !reesponse.equals("")) {

				// The prefix of PATH, not the reply itself, decides which reply format is
				// expected.
				if (PATH.startsWith("http://203.0.113.10:38082/api/modifyMobile?")) {
					try {
						JSONObject jsonObject = new JSONObject(reesponse);
						if(jsonObject.getString("status").equals("0")){
							Toast.makeText(MeMyInfoPhoneActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent("replacephone");
							Bundle bundle = new Bundle();
							// The broadcast sends the number currently in the field, read when the
							// reply arrives.
							bundle.putString("newphone", et_me_phone.getText().toString().trim());
							intent.putExtras(bundle);
							sendBroadcast(intent);
							MeMyInfoPhoneActivity.this.onBackPressed();
						}else{
							Toast.makeText(MeMyInfoPhoneActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MeMyInfoPhoneActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				} else {

					try {
						JSONObject jsonObject = new JSONObject(reesponse);
						if (jsonObject.getString("status").equals("0")) {
							// "data" is read as a string and parsed again as its own object. Inner
							// code "1" starts the countdown; any other code shows the inner msg.
							String data = jsonObject.getString("data");
							JSONObject object = new JSONObject(data);
							if (object.getString("code").equals("1")) {
								timeout();
							} else {
								Toast.makeText(MeMyInfoPhoneActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(MeMyInfoPhoneActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MeMyInfoPhoneActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

				}

			} else {
				Toast.makeText(MeMyInfoPhoneActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		dialog = new DialogUtilsss(this);
	}

	@Override
	protected void onDestroy() {
		// The flag is set first so the countdown loop stops. Pending timer messages are then
		// removed so timeHandle does not update the button after destruction.
		destroyed = true;
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
