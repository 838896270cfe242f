/*
 * Binds a bank card: the user enters name, card number and an SMS code sent to the phone number
 * held in MyApplication, then submits. Requests run on worker threads and post their raw replies
 * to main-thread Handlers. A successful SMS request starts a 59-second countdown on the send-code
 * label. A successful bind broadcasts the card number, stores it in MyApplication and leaves the
 * screen.
 */
package com.zaltano.chcredit.activity.Bank;

import android.content.Intent;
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
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.UTFUtils;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注---我的银行卡
 */
public class BankCardRegisActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout ll_regis_bank;
	private EditText et_bank_name, et_bank_cardnumber, et_bank_iden;
	private String PATH;
	private TextView tv_bind_code;
	private DialogUtilsss dialog;
	private RollProgressbar rollProgressbar;

	// Yzm
	public Handler handleFind = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hides the progress bar shown when the send-code label was tapped, before checking
			// the reply. Outer status "0" carries a data string that is parsed again as JSON: its
			// code "1" starts the countdown and other codes show msg, while other statuses show
			// errorMsg.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("-----------reesponse---------" + response);
			if (response == null || response.equals("")) {
				Toast.makeText(BankCardRegisActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.getString("status").equals("0")) {
						String data = jsonObject.getString("data");
						JSONObject object = new JSONObject(data);
						if (object.getString("code").equals("1")) {
							timeout();
						} else {
							Toast.makeText(BankCardRegisActivity.this,
									object.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(BankCardRegisActivity.this,
								jsonObject.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BankCardRegisActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}

			}
		};

	};

	/**
	 * 验证码
	 */
	private Thread timeThread;
	/**
	 * Counts 59 down to 1 by the same rule as the online application screen: above 1 the label is
	 * disabled and shows a value such as "12 s", and at 1 it is re-enabled with the send-code
	 * text.
	 */
	public Handler timeHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int message = (Integer) msg.obj;

			tv_bind_code.setText(message + " s");
			if (message > 1) {

				tv_bind_code.setEnabled(false);// 禁止用户点击
			} else {
				tv_bind_code.setEnabled(true);
				tv_bind_code.setText("发送验证码");
			}
		}
	};
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("0")) {

						Toast.makeText(BankCardRegisActivity.this, "绑定成功", Toast.LENGTH_SHORT)
								.show();
						// Broadcasts action "bandcard", limited by setPackage to receivers in this
						// app, with the trimmed card number under "card". The number is read from
						// the field when the reply arrives.
						Intent intent = new Intent("bandcard");
						intent.setPackage(getPackageName());
						Bundle bundle=new Bundle();
						bundle.putString("card", et_bank_cardnumber.getText().toString().trim());
						intent.putExtras(bundle);
						sendBroadcast(intent);
						// Storing the number makes BankCardActivity show the already-bound toast
						// instead of reopening this screen.
						MyApplication.getInstance().creditCardNumber=et_bank_cardnumber.getText().toString().trim();
						onBackPressed();
					} else {
						// Server errors appear in a dialog rather than a toast, so the message
						// stays until the user dismisses it.
						dialog.showOneButton("提示",
								jsonObject.getString("errorMsg"),
								R.drawable.ic_launcher, "确定",
								new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.diss();
									}
								});
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BankCardRegisActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BankCardRegisActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_regis);
		init();
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ll_regis_bank = (LinearLayout) findViewById(R.id.ll_regis_bank);
		ll_regis_bank.setOnClickListener(this);

		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		et_bank_cardnumber = (EditText) findViewById(R.id.et_bank_cardnumber);
		et_bank_iden = (EditText) findViewById(R.id.et_bank_iden);

		tv_bind_code = (TextView) findViewById(R.id.tv_bind_code);
		tv_bind_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					// The code goes to the stored MyApplication phone, not to a field on this
					// screen. The label is not disabled until the countdown's first message, a
					// second after a successful reply.
					PATH = "http://203.0.113.10:38082/api/getSMSVerification?mobile="
							+ MyApplication.getInstance().phone
							+ "&yzmlog=BankCardRegisActivity";
					rollProgressbar.showProgressBar("");
					Http(PATH);

				}

			}
		});
	}

	/**
	 * Yzm code get
	 * 
	 * @param path
	 */
	public void Http(final String path) {

		new Thread(new Runnable() {
			public void run() {

				String response = CiInfoHttpConnect.sendPublicHava(
						BankCardRegisActivity.this, path);
				Message message = handleFind.obtainMessage();
				message.obj = response;
				handleFind.sendMessage(message);

			}

		}).start();
	}

	/**
	 * 发送验证码倒计时
	 */
	public void timeout() {
		// Sleeps before each post, so updates arrive once per second for 59 seconds. An interrupt
		// from onDestroy ends the loop without restoring the label.
		timeThread = new Thread(new Runnable() {
			public void run() {
				for (int i = 59; i > 0; i--) {
					try {
						Thread.sleep(1000);
						Message message = timeHandle.obtainMessage();
						message.obj = i;
						timeHandle.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}

				}
			}
		});
		timeThread.start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is rebuilt on every resume; only the bind-error branch uses it.
		dialog = new DialogUtilsss(BankCardRegisActivity.this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_regis_bank:
			if (!ViewUtils.isFastClick()) {
				rollProgressbar.showProgressBar("");
				// Only the name passes through UTFUtils.UTF; the card number and code are appended
				// as trimmed text.
				PATH = "http://203.0.113.10:38082/api/bindingCreditCard?name="
						+ UTFUtils.UTF(et_bank_name.getText().toString().trim())
						+ "&creditCardNumber="
						+ et_bank_cardnumber.getText().toString().trim()
						+ "&verificationCode="
						+ et_bank_iden.getText().toString().trim();
				HttpBind(PATH);
			}
			break;
		}

	}

	/**
	 * Worker thread for the bind request. Whatever sendPublicHava returns goes to handle, which
	 * treats null or empty as a network error.
	 */
	public void HttpBind(final String path) {

		new Thread(new Runnable() {
			public void run() {

				String response = CiInfoHttpConnect.sendPublicHava(
						BankCardRegisActivity.this, path);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);

			}

		}).start();
	}

	@Override
	protected void onDestroy() {
		// Interrupting the countdown and clearing timeHandle's queue keeps late countdown messages
		// from touching the label after destruction.
		if (timeThread != null) {
			timeThread.interrupt();
		}
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
