/*
 * Drives a three-step online application for the card: step one collects name, ID number, phone
 * and SMS code, and steps two and three are panels shown once the application state advances.
 * Which panel shows on entry depends on the shared MyApplication applyFlag: empty means step one,
 * "0" step two and "1" step three. Network calls run on plain worker threads that post the raw
 * reply string to one of two Handlers, which parse it and update views on the main thread. A
 * successful SMS request starts a 59-second countdown thread that relabels the send-code button
 * once per second.
 */
package com.zaltano.chcredit.activity.Bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Me.MeAgreementActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 关注--在线申请诚信卡
 */
public class BankAttentOnlineActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_bank_agreement, tv_bank_code;// 发送验证码
	private LinearLayout ll_bank_online1, ll_bank_online2, ll_bank_online3,
			ll_bank_next;
	private LinearLayout ll_bank_courier, ll_bank_self;// 快递申请，到网点自领
	private EditText et_bank_name, et_bank_idnumber, et_bank_phone,
			et_bank_code;
	private String PATH;
	private ImageView iv_agreement, iv_bank_online;
	private DialogUtilsss dialog;
	/**
	 * Whether the terms checkbox is ticked. It starts false, so the apply button refuses until the
	 * user taps iv_agreement once.
	 */
	private boolean flag;
	private RollProgressbar rollProgressbar;

	/**
	 * 发送验证码倒计时
	 */
	private Thread timeThread;
	/**
	 * Receives countdown values 59 down to 1. It is created while the activity is constructed, so
	 * it runs on the main thread and may touch views. For 59 through 2 the button shows a label
	 * such as "30 s" and is disabled; on 1 it is re-enabled and its label restored.
	 */
	public Handler timeHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int message = (Integer) msg.obj;

			tv_bank_code.setText(message + " s");
			if (message > 1) {

				tv_bank_code.setEnabled(false);// 禁止用户点击
			} else {
				tv_bank_code.setEnabled(true);
				tv_bank_code.setText("发送验证码");
			}
		}
	};

	//验证码
	public Handler handleFind = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Reply to the SMS request, where a null or empty body counts as a failed request. On
			// outer status "0" the data field holds a JSON string that is parsed a second time;
			// its code "1" means the message was sent, so the countdown starts, and any other code
			// shows its msg.
			String response = (String) msg.obj;
			System.out.println("-----------reesponse---------" + response);
			if (response == null || response.equals("")) {
				Toast.makeText(BankAttentOnlineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.getString("status").equals("0")) {
						String data = jsonObject.getString("data");
						JSONObject object = new JSONObject(data);
						if (object.getString("code").equals("1")) {
							timeout();
						} else {
							Toast.makeText(BankAttentOnlineActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(BankAttentOnlineActivity.this,
								jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BankAttentOnlineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}

			}
		};

	};
	
	/**
	 * Reply to the application request. It first hides the progress bar shown in onClick, whatever
	 * the outcome. On status "0" it records applyFlag "0" so later visits open on step two, and it
	 * switches to step two now.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("0")) {
						MyApplication.getInstance().applyFlag="0";
						ll_bank_online1.setVisibility(View.GONE);
						ll_bank_online2.setVisibility(View.VISIBLE);
						iv_bank_online.setImageDrawable(getResources()
								.getDrawable(R.drawable.online2));
						
					} else {
						Toast.makeText(BankAttentOnlineActivity.this,
								jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BankAttentOnlineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BankAttentOnlineActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_online);

		init();
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		// The progress bar must exist before any click, because the apply branch shows it and the
		// reply handler hides it.
		rollProgressbar = new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_bank_agreement = (TextView) findViewById(R.id.tv_bank_agreement);
		tv_bank_agreement.setOnClickListener(this);

		iv_agreement = (ImageView) findViewById(R.id.iv_agreement);
		iv_agreement.setOnClickListener(this);

		iv_bank_online = (ImageView) findViewById(R.id.iv_bank_online);

		ll_bank_next = (LinearLayout) findViewById(R.id.ll_bank_next);
		ll_bank_next.setOnClickListener(this);

		ll_bank_online1 = (LinearLayout) findViewById(R.id.ll_bank_online1);
		ll_bank_online2 = (LinearLayout) findViewById(R.id.ll_bank_online2);
		ll_bank_online3 = (LinearLayout) findViewById(R.id.ll_bank_online3);
		ll_bank_online2.setVisibility(View.GONE);

		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		et_bank_idnumber = (EditText) findViewById(R.id.et_bank_idnumber);
		et_bank_phone = (EditText) findViewById(R.id.et_bank_phone);
		et_bank_code = (EditText) findViewById(R.id.et_bank_code);

		ll_bank_courier = (LinearLayout) findViewById(R.id.ll_bank_courier);
		ll_bank_self = (LinearLayout) findViewById(R.id.ll_bank_self);

		ll_bank_courier.setOnClickListener(this);
		ll_bank_self.setOnClickListener(this);

		tv_bank_code = (TextView) findViewById(R.id.tv_bank_code);
		tv_bank_code.setOnClickListener(this);
		
		// Picks the entry panel from applyFlag. A value other than "", "0" or "1" leaves the
		// layout's own visibilities, with only step two hidden above.
		if(MyApplication.getInstance().applyFlag.equals("")){//初始化
			ll_bank_online1.setVisibility(View.VISIBLE);
			ll_bank_online2.setVisibility(View.GONE);
			ll_bank_online3.setVisibility(View.GONE);
			
		}else if(MyApplication.getInstance().applyFlag.equals("0")){//已申请
			 iv_bank_online.setImageDrawable(getResources()
						.getDrawable(R.drawable.online2));
			ll_bank_online1.setVisibility(View.GONE);
			ll_bank_online2.setVisibility(View.VISIBLE);
			ll_bank_online3.setVisibility(View.GONE);
			
		}else if(MyApplication.getInstance().applyFlag.equals("1")){//已确定
			iv_bank_online.setImageDrawable(getResources()
					.getDrawable(R.drawable.online3));
			ll_bank_online1.setVisibility(View.GONE);
			ll_bank_online2.setVisibility(View.GONE);
			ll_bank_online3.setVisibility(View.VISIBLE);
		}
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.ll_bank_self://网点自领
			// Every branch except the agreement toggle runs only when ViewUtils.isFastClick
			// returns false.
			if (!ViewUtils.isFastClick()) {
				intent = new Intent(this, BankSelfActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_bank_courier://快递申请
			if (!ViewUtils.isFastClick()) {
				intent = new Intent(this, BankCourierActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_bank_code:
			if (!ViewUtils.isFastClick()) {
				// An empty phone field shows a one-button dialog; dialog is created in onResume,
				// which runs before any tap can arrive.
				if (et_bank_phone.getText().toString().trim().equals("")) {
					dialog.showOneButton("提示", "请输入手机号",
							R.drawable.ic_launcher, "确定",
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.diss();
								}
							});
				} else{
					PATH = "http://203.0.113.10:38082/api/getSMSVerification?mobile=" + et_bank_phone.getText().toString().trim() + "&yzmlog=BankAttentOnlineActivity";
					Http(PATH);
				}
			}
			break;
		case R.id.iv_agreement:// 服务条款是否同意

			// Flips the agreement state and its icon: right when ticked, right2 when not.
			if (flag) {
				flag = false;
				iv_agreement.setImageDrawable(getResources().getDrawable(
						R.drawable.right2));
			} else {
				flag = true;
				iv_agreement.setImageDrawable(getResources().getDrawable(
						R.drawable.right));
			}

			break;
		case R.id.tv_bank_agreement://诚信卡办理服务条款
			if (!ViewUtils.isFastClick()) {
				intent = new Intent(this, MeAgreementActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("weburl","http://203.0.113.20:8080/api/applyProtocol");
				bundle.putString("title", "诚信卡办理服务条款");
				
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.ll_bank_next://申请

			if (!ViewUtils.isFastClick()) {
				// Each form field is trimmed and percent-encoded by enc before it is placed in the
				// query string.
				if (flag) {
					rollProgressbar.showProgressBar("");
					PATH = "http://203.0.113.10:38082/api/applyCreditCardInfo?name="
						 +  enc(et_bank_name.getText().toString().trim())+"&idNumber="
						 +  enc(et_bank_idnumber.getText().toString().trim())+"&verificationCode="
						 +  enc(et_bank_code.getText().toString().trim())+"&mobile="
						 +  enc(et_bank_phone.getText().toString().trim());
					HttpMyOnline(PATH);
				} else {
					dialog.showOneButton("提示", "请阅读 诚信卡办理服务条款",
							R.drawable.ic_launcher, "确定",
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.diss();
								}
							});
				}
			}
			break;
		}
	}

	/**
	 * 发送验证码倒计时
	 */
	public void timeout() {
		// Sleeps one second before each post, so the first update "59 s" appears a second after
		// the reply and the label returns after 59 seconds. An interrupt ends the loop at once
		// without restoring the label.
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

	/**
	 * 发送验证码
	 * @param path
	 */
	public void Http(final String path) {

		// Calls CiInfoHttpConnect.sendPublicHava off the main thread and hands whatever it returns
		// to handleFind, which treats null or empty as a network error.
		new Thread(new Runnable() {
			public void run() {

				String response = CiInfoHttpConnect.sendPublicHava(
						BankAttentOnlineActivity.this, path);
				Message message = handleFind.obtainMessage();
				message.obj = response;
				handleFind.sendMessage(message);

			}

		}).start();
	}


	/**
	 * 在线申请诚信卡
	 * @param path
	 */
	public void HttpMyOnline(final String path) {

		// Uses the same worker-thread pattern as Http, but the reply goes to handle.
		new Thread(new Runnable() {
			public void run() {

				String response = CiInfoHttpConnect.sendPublicHava(
						BankAttentOnlineActivity.this, path);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);

			}

		}).start();
	}

	/**
	 * URL-encodes with UTF-8, so for example a space becomes "+" and Chinese characters become %XX
	 * byte escapes. If UTF-8 were unsupported, the raw text is used instead.
	 */
	private String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Builds a fresh dialog helper on each resume; the click handlers use the latest one.
		 dialog = new DialogUtilsss(BankAttentOnlineActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops its queued messages, so no countdown update reaches the
		// views after destruction.
		if (timeThread != null) {
			timeThread.interrupt();
		}
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
