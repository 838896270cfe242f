/*
 * Sets a six-digit payment password. The code link asks the server to text a verification code to
 * the phone number held in MyApplication. The confirm row then sends the new password, that code
 * and the ID number together through HttpParamss.getPayPass. Both requests go through Http, which
 * posts on a background thread and hands the reply string to a main-thread Handler.
 */
package com.zaltano.chcredit.activity.Query;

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
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONObject;

/**
 * 设置支付密码：新的六位支付密码，凭发到本人手机的验证码和身份证号设置
 */
public class SetPayPassActivity extends BaseActivity {
	/**
	 * Password, ID number and SMS code inputs, read and trimmed at the moment the confirm row is
	 * pressed.
	 */
	private EditText et_pay_pass, et_pay_idnumber, et_pay_code;
	private RollProgressbar rollProgressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_pass);
		init();
	}

	public void init() {
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		et_pay_pass = (EditText) findViewById(R.id.et_pay_pass);
		et_pay_idnumber = (EditText) findViewById(R.id.et_pay_idnumber);
		et_pay_code = (EditText) findViewById(R.id.et_pay_code);
		TextView tv_pay_code = (TextView) findViewById(R.id.tv_pay_code);
		tv_pay_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					// The request carries the session token from MyApplication and a yzmlog value
					// naming this screen; no progress bar is shown for it, and handleCode does not
					// hide one.
					String url = "http://203.0.113.10:38082/api/getSMSVerification?mobile=" + MyApplication.getInstance().phone
							+ "&yzmlog=SetPayPassActivity&token=" + MyApplication.getInstance().token;
					Http(url, handleCode);
				}
			}
		});
		LinearLayout ll_pay_sure = (LinearLayout) findViewById(R.id.ll_pay_sure);
		ll_pay_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					// Only the length is checked: exactly six characters after trimming; the code
					// and ID fields are sent as typed, even when empty.
					if (et_pay_pass.getText().toString().trim().length() != 6) {
						Toast.makeText(SetPayPassActivity.this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
					} else {
						rollProgressbar.showProgressBar("");
						String url = HttpParamss.getPayPass("http://203.0.113.10:38082/api/setCurrencyPassword",
								et_pay_pass.getText().toString().trim(), et_pay_code.getText().toString().trim(),
								et_pay_idnumber.getText().toString().trim());
						Http(url, handleSet);
					}
				}
			}
		});
	}

	/**
	 * Blocks only its own new thread; whatever sendPublicPost returns travels to the handler as
	 * msg.obj.
	 */
	private void Http(final String url, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.obj = CiInfoHttpConnect.sendPublicPost(url);
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so its toasts run on the UI thread.
	 */
	private Handler handleCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(response);
				// On status "0" the data field holds a JSON-encoded string, which is parsed a
				// second time to read the server's msg.
				if (jsonObject.getString("status").equals("0")) {
					Toast.makeText(SetPayPassActivity.this, new JSONObject(jsonObject.getString("data")).getString("msg"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetPayPassActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any exception while parsing, such as an empty reply or a missing field, ends in
				// this toast.
				Toast.makeText(SetPayPassActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler handleSet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The confirm click showed the progress bar, so it is hidden first, whatever the
			// outcome.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString("status").equals("0")) {
					Toast.makeText(SetPayPassActivity.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
					// The screen closes only on success; on failure it stays open so the user can
					// correct the fields and retry.
					finish();
				} else {
					Toast.makeText(SetPayPassActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(SetPayPassActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
