/*
 * Shows and edits one user's income record (monthly income, main income source, bank balance and
 * an amount labelled omnium) in one of two modes chosen by the "style" extra. In "get" mode the
 * fields are read-only, the record is fetched from the server and a pencil button opens a second
 * copy of this activity in "save" mode with the current record. In "save" mode the fields are
 * prefilled from that record, and tapping the base layout parses them and posts a save request.
 * Requests run on a worker thread and their replies come back through the handler. After a
 * successful save, a "base" broadcast makes the read-only copy fetch again.
 */
package com.zaltano.chcredit.activity.Me;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.MeIncomeDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeIncomeActivity extends BaseActivity {
	private LinearLayout ll_me_base;
	private TextView iv_bj;
	private EditText et_me_monthlyIncome,et_mainIncome,et_me_bankBalance,et_me_omnium;
	/**
	 * Request kind copied into each reply's msg.what: 1 means a fetch whose reply fills the
	 * fields, 2 means a save whose reply closes this screen.
	 */
	private int count ;
	private MeIncomeDto meIncomeDto;
	/**
	 * Parsed amounts sent by the save request; an empty field is not parsed, so the value already
	 * held is sent.
	 */
	private Long monthlyIncome,bankBalance,omnium;
	private String mainIncome;
	private String style;
	private SignRecive signReceive;
	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String str = (String)msg.obj;
			System.out.println("--------response-------------------"+str);
			// A null or empty reply from the worker thread is reported as a network error.
			if (str != null&&!str.equals("")) {
				try {
					JSONObject json = new JSONObject(str);
					// Only status "0" counts as success; any other status shows the server's
					// errorMsg.
					if (json.getString("status").equals("0")) {
						if(msg.what == 1){
							JSONArray jsonArray = json.getJSONObject("data").getJSONArray("listPersonalIncome");
							// Only the first list entry is used; an empty list leaves the fields
							// and meIncomeDto unchanged.
							if(jsonArray.length()>0){
								meIncomeDto = MeIncomeDto.obtain();
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								// Each value that ViewUtils.isNull reports as empty is stored as
								// "". A missing key makes getString throw, which lands in the
								// JSONException branch below.
								if (ViewUtils.isNull(jsonObject.getString("bankBalance"))) {
									meIncomeDto.setBankBalance("");
								}else{
									meIncomeDto.setBankBalance(jsonObject.getString("bankBalance"));
								}
								if (ViewUtils.isNull(jsonObject.getString("id"))) {
									meIncomeDto.setId("");
								}else{
									meIncomeDto.setId(jsonObject.getString("id"));
								}
								if (ViewUtils.isNull(jsonObject.getString("mainIncome"))) {
									meIncomeDto.setMainIncome("");
								}else{
									meIncomeDto.setMainIncome(jsonObject.getString("mainIncome"));
								}
								if (ViewUtils.isNull(jsonObject.getString("monthlyIncome"))) {
									meIncomeDto.setMonthlyIncome("");
								}else{
									meIncomeDto.setMonthlyIncome(jsonObject.getString("monthlyIncome"));
								}
								if (ViewUtils.isNull(jsonObject.getString("omnium"))) {
									meIncomeDto.setOmnium("");
								}else{
									meIncomeDto.setOmnium(jsonObject.getString("omnium"));
								}
								if (ViewUtils.isNull(jsonObject.getString("personalInfoId"))) {
									meIncomeDto.setPersonalInfoId("");
								}else{
									meIncomeDto.setPersonalInfoId(jsonObject.getString("personalInfoId"));
								}
								if (ViewUtils.isNull(jsonObject.getString("remark"))) {
									meIncomeDto.setRemark("");
								}else{
									meIncomeDto.setRemark(jsonObject.getString("remark"));
								}
								
								et_me_monthlyIncome.setText(meIncomeDto.getMonthlyIncome());
								et_mainIncome.setText(meIncomeDto.getMainIncome());
								et_me_bankBalance.setText(meIncomeDto.getBankBalance());
								et_me_omnium.setText(meIncomeDto.getOmnium());
							}
						}else{
							//输入后跳回到主activity,让主activity发送请求给本activity
							sendBroadcast(new Intent("base"));
							onBackPressed();
						}
					}else{
						Toast.makeText(MeIncomeActivity.this, json.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON and missing keys get the same toast as a failed request.
					e.printStackTrace();
					Toast.makeText(MeIncomeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}else{
      			Toast.makeText(MeIncomeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
      		}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_income);
		init();
	}

	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("unchecked")
	public void init(){
		// The "style" extra is read here and decides the mode branch further down.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			style  = bundle.getString("style");
		}
		ll_me_base = (LinearLayout) findViewById(R.id.ll_me_base);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		iv_bj = (TextView) findViewById(R.id.iv_bj);
		et_me_monthlyIncome = (EditText) findViewById(R.id.et_me_monthlyIncome);
		et_mainIncome = (EditText) findViewById(R.id.et_mainIncome);
		et_me_bankBalance = (EditText) findViewById(R.id.et_me_bankBalance);
		et_me_omnium = (EditText) findViewById(R.id.et_me_omnium);
		
		// Only the three amount fields get a numeric keyboard; the main income source stays free
		// text.
		et_me_monthlyIncome.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_me_bankBalance.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_me_omnium.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		//铅笔监事件
		iv_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks are ignored while ViewUtils.isFastClick returns true. The edit copy
				// receives the record from the last fetch.
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeIncomeActivity.this, MeIncomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("style", "save");
					bundle.putSerializable("dto", meIncomeDto);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		ll_me_base.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Parsing uses Long.parseLong. For example, "12.5", "abc" or a number beyond the
				// long range throws NumberFormatException, which shows the toast and sends no
				// request.
				try {
				if (!ViewUtils.isNull(et_me_monthlyIncome.getText().toString())) {
					monthlyIncome = Long.parseLong(et_me_monthlyIncome.getText().toString());
				}
				if (ViewUtils.isNull(et_mainIncome.getText().toString())) {
					mainIncome = "";
				}else{
					mainIncome = et_mainIncome.getText().toString();
				}
				if (!ViewUtils.isNull(et_me_bankBalance.getText().toString())) {
					bankBalance = Long.parseLong(et_me_bankBalance.getText().toString());
				}
				if (!ViewUtils.isNull(et_me_omnium.getText().toString())) {
					omnium = Long.parseLong(et_me_omnium.getText().toString());
				}
				} catch (NumberFormatException e) {
					Toast.makeText(MeIncomeActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
					return;
				}
				// The last argument to getPersonalIncome is always passed as an empty string here.
				String url = HttpParamss.getPersonalIncome("http://203.0.113.10:38082/api/savePersonalIncome", monthlyIncome, mainIncome, bankBalance, omnium, "");
				HTTPPIcome(url);
			}
		});
        // Read-only mode hides the save layout, clears the hints and disables the fields. It
        // listens for "base" so that a save made in the edit copy refreshes this screen.
        if (style.equals("get")) {
        	regisReceive();
        	// Set before the first fetch, so the reply is handled as a fetch.
        	count = 1;
        	ll_me_base.setVisibility(View.GONE);
			et_me_monthlyIncome.setHint("");
			et_mainIncome.setHint("");
			et_me_bankBalance.setHint("");
			et_me_omnium.setHint("");
		    et_me_monthlyIncome.setEnabled(false);
		    et_mainIncome.setEnabled(false);
		    et_me_bankBalance.setEnabled(false);
		    et_me_omnium.setEnabled(false);
		    
		    String url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getPersonalIncome");
			HTTPPIcome(url);
		}else{
	    	// In edit mode, count becomes 2 only when a record was passed in.
	    	Bundle bundles = this.getIntent().getExtras();
			if (bundles != null) {
				meIncomeDto = (MeIncomeDto) bundles.getSerializable("dto");
				if (meIncomeDto != null) {
					et_me_monthlyIncome.setText(meIncomeDto.getMonthlyIncome());
					et_mainIncome.setText(meIncomeDto.getMainIncome());
					et_me_bankBalance.setText(meIncomeDto.getBankBalance());
					et_me_omnium.setText(meIncomeDto.getOmnium());
					count = 2;
				}
			}
			iv_bj.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the request to url on a new thread, which blocks until the reply arrives. The reply
	 * text is handed to the handler, tagged with count as it stands when the thread runs.
	 */
	private void HTTPPIcome(final String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resquest =CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------"+url);
				Message message = handle.obtainMessage();
				message.obj = resquest;
				message.what = count;
				handle.sendMessage(message);
			}
		}).start();
	}
	public void regisReceive() {
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("base");
		// Registered with a permission, so only broadcasts from senders holding
		// Manifest.permission.BROADCAST are delivered.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}

	class SignRecive extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The "base" broadcast from a finished save triggers a fresh fetch.
			if (arg1.getAction().equals("base")) {
				String url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getPersonalIncome");
				HTTPPIcome(url);
			}
		}
	}
	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only in "get" mode, because the receiver is registered only in that mode.
		if(style.equals("get")){
			unRegistReceiver();
		}
	}
	
}
