/*
 * Links a third-party sign-in to a phone number, name and ID number, then logs the user in. openId
 * and access_token come from the launching Intent, and the type sent with the request comes from
 * MyApplication.loadtype. The SMS code request follows Http, then handleFind, then timeout, then
 * timeHandle, with a 59-second countdown on the code label. The bind request goes through
 * HTTPLoadBind to handle. On success, handle parses the reply with LoginActivity.saveLogin, copies
 * fields into MyApplication, opens MainActivity with the LoginDto, broadcasts "loginout" and
 * finishes. Leaving by back broadcasts "Gone".
 */
package com.zaltano.chcredit.activity.login;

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

import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.bean.LoginCreditInfoDto;
import com.zaltano.chcredit.bean.LoginDto;
import com.zaltano.chcredit.bean.LoginVersionInfoDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBandMessageActivity extends BaseActivity {

	private EditText et_band_name;
	private EditText et_band_idnumber;
	private LinearLayout ll_band_fin;
	/**
	 * Read from the Intent extras and left null when there are none; passed as-is to the bind
	 * request.
	 */
	private String openId;
	private String access_token;
	/**
	 * Recomputed on every bind click from MyApplication.loadtype.
	 */
	private String type;

	/**
	 * Starts as an object assembled in init with three empty sub-DTOs, and is replaced by the
	 * saveLogin result after a successful bind.
	 */
	private LoginDto loginDto;
	private LoginBasicInfoDto loginBasicInfoDto;
	private LoginCreditInfoDto loginCreditInfoDto;
	private LoginVersionInfoDto loginVersionInfoDto;
	private EditText phone;
	private EditText phone_code;
	private TextView tv_bind_code;
	private DialogUtilsss dialog;
	private MyApplication myApplication;
	private RollProgressbar rollProgressbar;
	private Thread timeThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_band_message);
		init();
	}

	public void init() {
		rollProgressbar=new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);

		commonListBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginBandMessageActivity.this.onBackPressed();

			}
		});
		myApplication = MyApplication.getInstance();
		// The sub-DTOs are attached here so that getJson can call getLoginBasicInfoDto() and the
		// other getters without getting null.
		loginDto = LoginDto.obtain();
		loginBasicInfoDto = LoginBasicInfoDto.obtain();
		loginCreditInfoDto = LoginCreditInfoDto.obtain();
		loginVersionInfoDto = LoginVersionInfoDto.obtain();

		loginDto.setLoginBasicInfoDto(loginBasicInfoDto);
		loginDto.setLoginCreditInfoDto(loginCreditInfoDto);
		loginDto.setLoginVersionInfoDto(loginVersionInfoDto);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			openId = bundle.getString("openId");
			access_token = bundle.getString("access_token");
		}

		ll_band_fin = (LinearLayout) findViewById(R.id.ll_band_fin);
		et_band_name = (EditText) findViewById(R.id.et_band_name);
		et_band_idnumber = (EditText) findViewById(R.id.et_band_idnumber);
		phone = (EditText) findViewById(R.id.phone);
		phone_code = (EditText) findViewById(R.id.phone_code);
		ll_band_fin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				// loadtype must be non-null because equals is called on it. "1" maps to qq, "2"
				// maps to weChat, and any other value, such as "3", maps to face.
				if (MyApplication.getInstance().loadtype.equals("1")) {
					type = "qq";
				} else if (MyApplication.getInstance().loadtype.equals("2")) {
					type = "weChat";
				} else {
					type = "face";
				}
				
				// handle dismisses this progress bar on every reply.
				rollProgressbar.showProgressBar("");	
				
				// Arguments are passed by position: phone, SMS code, name, ID number, openId,
				// access_token, then type. Each form field is trimmed.
				String path=HttpParamss.getLoadQQParams("http://203.0.113.10:38082/api/registerBind", phone.getText().toString().trim(), phone_code.getText().toString().trim(), et_band_name.getText().toString().trim(), et_band_idnumber.getText().toString().trim(), openId, access_token, type);
				
				HTTPLoadBind(path);
			}
		});
		tv_bind_code = (TextView) findViewById(R.id.tv_bind_code);
		tv_bind_code.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				// An empty phone number shows a one-button dialog, which is closed by its own
				// button, and sends nothing.
				if (phone.getText().toString().trim().equals("")) {
					dialog.showOneButton("提示", "请输入手机号", R.drawable.ic_launcher, "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.diss();
						}
					});

				} else {

					// This screen tags the SMS request with its own yzmlog value.
					String PATH = "http://203.0.113.10:38082/api/getSMS?mobile="
							+ phone.getText().toString().trim() + "&yzmlog=LoginBandMessageActivity";
					rollProgressbar.showProgressBar("");	
					Http(PATH);
				}
			}
		});
	}

	/**
	 * 计时线程
	 */
	public void timeout() {
		// Posts 59 down to 1, one per second after each sleep. An interrupt from onDestroy ends
		// the loop early.
		timeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 59; i > 0; i--) {
					try {
						Thread.sleep(1000);

						Message m = timeHandle.obtainMessage();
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

	public Handler timeHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Ticks above 1 keep the label disabled and showing seconds. Tick 1 re-enables it and
			// restores the send-code text.
			int message = (Integer) msg.obj;
			tv_bind_code.setText("      " + message + " s      ");
			if (message > 1) {
				tv_bind_code.setEnabled(false);
			} else {
				tv_bind_code.setEnabled(true);
				tv_bind_code.setText("发送验证码");
			}
		}

	};

	public void Http(final String path) {
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublicFirst(LoginBandMessageActivity.this, path);

				Message msg = handleFind.obtainMessage();
				msg.obj = response;
				handleFind.sendMessage(msg);
			}
		}).start();
	}

	public Handler handleFind = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so the spinner also closes on an empty or unparsable reply.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("-----------reesponse---------" + response);

			if (response == null || response.equals("")) {
				Toast.makeText(LoginBandMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(response);
				// The outer status must be "0" before "data" is read. "data" is a JSON string
				// parsed again, where code "1" starts the countdown and any other code shows
				// "msg". A non-"0" status shows errorMsg instead.
				if (jsonObject.getString("status").equals("0")) {
					String data = jsonObject.getString("data");
					JSONObject jsonObject2 = new JSONObject(data);
					if (jsonObject2.getString("code").equals("1")) {
						timeout();
					} else {
						Toast.makeText(LoginBandMessageActivity.this, jsonObject2.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LoginBandMessageActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(LoginBandMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * Unlike the SMS request, this one is sent with sendPublicPost and posts its reply to handle.
	 */
	private void HTTPLoadBind(final String url) {
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				Message msg = handle.obtainMessage();
				msg.obj = resquest;
				handle.sendMessage(msg);
			}
		}).start();

	}
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			if (response == null || response.equals("")) {
				Toast.makeText(LoginBandMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			try {

				JSONObject jsonObject = new JSONObject(response);
				// On status "0", the order is: parse into a new LoginDto, copy name, token,
				// applyFlag and headSculpture into the application, start MainActivity carrying
				// the DTO as a Serializable extra, broadcast, then finish.
				if (jsonObject.getString("status").equals("0")) {
					loginDto = LoginActivity.saveLogin(response);
					myApplication.name = loginDto.getLoginBasicInfoDto().getName();// 用户姓名
					myApplication.token = loginDto.getToken();
					myApplication.applyFlag = loginDto.getApplyFlag();
					myApplication.headSculpture = loginDto.getLoginBasicInfoDto().getHeadSculpture();
					Intent intent = new Intent(LoginBandMessageActivity.this, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("loginDto", loginDto);
					intent.putExtras(bundle);
					startActivity(intent);
					// Sent after MainActivity is started and before this screen closes.
					sendBroadcast(new Intent("loginout"));
					finish();
				} else {
					Toast.makeText(LoginBandMessageActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(LoginBandMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Fills the current loginDto from the "data" object's token, applyFlag, creditCardNumber and
	 * three nested objects. It needs the sub-DTOs attached in init. Any missing key throws
	 * JSONException to the caller. "forcible" is read as a boolean, "score" as an int, and
	 * "versionCode" is stored through setVersionNumber.
	 */
	public void getJson(String r) throws JSONException {
		JSONObject jsonObject = new JSONObject(r);
		JSONObject jsonObject2 = jsonObject.getJSONObject("data");

		loginDto.setToken(jsonObject2.getString("token"));
		loginDto.setApplyFlag(jsonObject2.getString("applyFlag"));
		loginDto.setCreditCardNumber(jsonObject2.getString("creditCardNumber"));

		JSONObject basicInfo = jsonObject2.getJSONObject("basicInfo");

		loginDto.getLoginBasicInfoDto().setHeadSculpture(basicInfo.getString("headSculpture"));
		loginDto.getLoginBasicInfoDto().setIdNumber(basicInfo.getString("idNumber"));
		loginDto.getLoginBasicInfoDto().setMobile(basicInfo.getString("mobile"));
		loginDto.getLoginBasicInfoDto().setName(basicInfo.getString("name"));

		JSONObject versionInfo = jsonObject2.getJSONObject("versionInfo");

		loginDto.getLoginVersionInfoDto().setCreateTime(versionInfo.getString("createTime"));
		loginDto.getLoginVersionInfoDto().setDownloadUrl(versionInfo.getString("downloadUrl"));
		loginDto.getLoginVersionInfoDto().setForcible(versionInfo.getBoolean("forcible"));
		loginDto.getLoginVersionInfoDto().setId(versionInfo.getString("id"));
		loginDto.getLoginVersionInfoDto().setVersionNumber(versionInfo.getString("versionCode"));

		JSONObject creditInfo = jsonObject2.getJSONObject("creditInfo");
		loginDto.getLoginCreditInfoDto().setLevel(creditInfo.getString("level"));
		loginDto.getLoginCreditInfoDto().setLevelDesc(creditInfo.getString("levelDesc"));
		loginDto.getLoginCreditInfoDto().setScore(creditInfo.getInt("score"));
		loginDto.getLoginCreditInfoDto().setStars(creditInfo.getString("stars"));
		loginDto.getLoginCreditInfoDto().setStarsDesc(creditInfo.getString("starsDesc"));
		loginDto.getLoginCreditInfoDto().setScoreTime(creditInfo.getString("scoreTime"));

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on every resume. The phone-empty dialog depends on it.
		dialog = new DialogUtilsss(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sent after the default back handling. The back label calls this method too, so both ways
		// out broadcast "Gone".
		sendBroadcast(new Intent("Gone"));
	}

	@Override
	protected void onDestroy() {
		if (timeThread != null) {
			// Interrupting breaks the countdown's sleep so the thread returns, and the queued
			// ticks are then cleared from timeHandle.
			timeThread.interrupt();
		}
		timeHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
