/*
 * Drives a password-reset screen where the user first asks for an SMS code for a phone number and
 * then submits the phone, code and new password. Each request runs on a new background thread that
 * calls CiInfoHttpConnect.sendPublicFirst and posts the response string to a main-thread Handler.
 * The code request goes to handleFind and the reset request goes to handle. A successful code
 * request starts timeout(), whose worker thread posts a countdown to timeHandle so the send-code
 * label stays disabled until the last tick. The click handlers use dialog, which is only created
 * in onResume, and onDestroy stops the countdown.
 */
package com.zaltano.chcredit.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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


public class FindWordActivity extends BaseActivity {
	private LinearLayout ll_regis_fin;
	private TextView tv_find_code;
	private EditText et_find_phone;
	private EditText et_find_code;
	private EditText et_find_newword;
	/**
	 * Shared by both click handlers, and each one overwrites it just before sending its request.
	 */
	private String PATH;
	private RollProgressbar rollProgressbar;
	private DialogUtilsss dialog;
	/**
	 * Holds the most recently started countdown thread so onDestroy can interrupt it.
	 */
	private Thread timeThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findword);

		init();
	}

	public void init() {
		rollProgressbar=new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		et_find_phone = (EditText) findViewById(R.id.et_find_phone);
		et_find_code = (EditText) findViewById(R.id.et_find_code);
		et_find_newword = (EditText) findViewById(R.id.et_find_newword);

		tv_find_code = (TextView) findViewById(R.id.tv_find_code);
		tv_find_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				// Only an empty phone number after trimming is rejected here, and then no request
				// is made.
				if (et_find_phone.getText().toString().trim().equals("")) {
					dialog.showOneButton("提示", "请输入手机号", R.drawable.ic_launcher, "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.diss();
						}
					});
				} else {
					PATH = "http://203.0.113.10:38082/api/getSMS?mobile=" + et_find_phone.getText().toString().trim()
							+ "&yzmlog=alertPassWord";
					// handleFind dismisses this progress bar when the reply arrives.
					rollProgressbar.showProgressBar("");
					Http(PATH);
				}
			}
		});

		ll_regis_fin = (LinearLayout) findViewById(R.id.ll_regis_fin);
		ll_regis_fin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				// The new password, phone and code are each trimmed and passed through
				// UTFUtils.UTF before being joined into the query string.
				PATH = "http://203.0.113.10:38082/api/retrievePassword?newPassword="
						+ UTFUtils.UTF(et_find_newword.getText().toString().trim()) + "&mobile="
						+ UTFUtils.UTF(et_find_phone.getText().toString().trim()) + "&verificationCode="
						+ UTFUtils.UTF(et_find_code.getText().toString().trim());
				HttpFind(PATH);
			}
		});
	}

	/**
	 * 计时线程
	 */
	public void timeout() {
		// Sleeps before every post, so tick 59 arrives after one second and tick 1 after
		// fifty-nine seconds. An interrupt makes sleep throw, and the return then ends the loop.
		timeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 59; i > 0; i--) {
					try {
						Thread.sleep(1000);

						Message m = timeHandle.obtainMessage();
						// The int is autoboxed to Integer, which handleMessage unboxes.
						m.obj = i;
						timeHandle.sendMessage(m);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		timeThread.start();
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the activity, so its
	 * callbacks run on the UI thread and may touch views.
	 */
	public Handler timeHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int message = (Integer) msg.obj;
			tv_find_code.setText("      " + message + " s      ");
			// For ticks 59 down to 2 the label shows the seconds and stays disabled. Tick 1
			// re-enables it and restores the send-code text.
			if (message > 1) {
				tv_find_code.setEnabled(false);
			} else {
				tv_find_code.setEnabled(true);
				tv_find_code.setText("发送验证码");
			}
		}

	};

	public void Http(final String path) {
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublicFirst(FindWordActivity.this, path);

				Message msg = handleFind.obtainMessage();
				msg.obj = response;
				handleFind.sendMessage(msg);
			}
		}).start();
	}

	public void HttpFind(final String path) {
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublicFirst(FindWordActivity.this, path);

				Message msg = handle.obtainMessage();
				msg.obj = response;
				handle.sendMessage(msg);
			}
		}).start();
	}

	public Handler handleFind = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before any check, so the spinner goes away on every outcome, including an
			// empty response.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("-----------reesponse---------" + response);

			if (response == null || response.equals("")) {
				Toast.makeText(FindWordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(response);
				// The "data" value is read as a string and parsed as JSON a second time. Code "1"
				// starts the countdown, and any other code shows "msg". A missing key throws
				// JSONException, which is reported as a network error.
				String data = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(data);
				if (jsonObject2.getString("code").equals("1")) {
					timeout();

				} else {
					Toast.makeText(FindWordActivity.this, jsonObject2.getString("msg"), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(FindWordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * Handles the reset reply. Status "0" shows errorMsg and closes the screen, while any other
	 * status shows errorMsg and stays.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);

			if (response == null || response.equals("")) {
				Toast.makeText(FindWordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			try {

				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString("status").equals("0")) {
					Toast.makeText(FindWordActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(FindWordActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(FindWordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, bound to this activity.
		dialog = new DialogUtilsss(this);
	}

	@Override
	protected void onDestroy() {
		if (timeThread != null) {
			timeThread.interrupt();
		}
		// Drops ticks already queued so timeHandle does not update the label after destruction.
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
