/*
 * Resets the user's query password. The confirm row checks that a new password was typed, shows a
 * progress spinner and posts the old and new values to the reset endpoint on a worker thread. The
 * reply returns through handle, which hides the spinner and then shows the server's errorMsg or a
 * network-error toast. On success it confirms and closes the screen one second later through
 * superTime and handleTime.
 */
package com.zaltano.chcredit.activity.Me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的-查询密码重置界面
 */
public class MeQueryWordReplaceActivity extends BaseActivity {

	private EditText et_me_new, et_me_old;
	private LinearLayout ll_sure;
	private RollProgressbar rollProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_queryword_replace);
		init();
	}

	public void init() {
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		et_me_new = (EditText) findViewById(R.id.et_me_new);
		et_me_old = (EditText) findViewById(R.id.et_me_old);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		ll_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// Only the new password is required; the old one is sent even when empty.
					if (ViewUtils.isNull(et_me_new.getText().toString().trim())) {
						Toast.makeText(MeQueryWordReplaceActivity.this, "请输入新设密码", Toast.LENGTH_SHORT).show();
					} else {
						rollProgressbar.showProgressBar("");
						String url = HttpParamss.getReplacePass("http://203.0.113.10:38082/api/resetQueryPassword", et_me_old.getText().toString().trim(),
								et_me_new.getText().toString().trim());
						HTTPReplace(url);
					}
				}
			}
		});
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The spinner is dismissed first so it closes on every reply path, including errors.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A status of "0" is success; anything else shows errorMsg.
					if (jsonObject.getString("status").equals("0")) {
						Toast.makeText(MeQueryWordReplaceActivity.this, "重置查询密码成功", Toast.LENGTH_SHORT).show();
						superTime();
					} else {
						Toast.makeText(MeQueryWordReplaceActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeQueryWordReplaceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MeQueryWordReplaceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void HTTPReplace(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				// 请求地址中含有密码,不输出
				System.out.println("----------requeest-" + resquest);
				// No what is set, so handle does not need to tell replies apart; there is only one
				// request type.
				Message message = handle.obtainMessage();
				message.obj = resquest;
				handle.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Runs on the main thread and closes the screen when the delayed what == 1 message arrives.
	 */
	private Handler handleTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finish();
			}
		}
	};

	/**
	 * Sleeps 1000 ms on a worker thread so the success toast can be seen without blocking the UI.
	 * If the sleep is interrupted, no message is sent and the screen stays open.
	 */
	public void superTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Message message = handleTime.obtainMessage();
					message.what = 1;
					handleTime.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
