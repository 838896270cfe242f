/*
 * Looks up and pays the utility bill for a typed account number. The query row sends
 * query_balance, and its handler stores the returned Balance and shows the name and amount. The
 * pay row sends recharge, and it passes that stored balance as money only while the account field
 * still matches the last queried account. Both requests build one URL from the payment choices
 * held in MyApplication plus the typed account. A background OkHttp call runs each request and
 * posts the raw reply string to a main-thread Handler, which hides the progress bar and parses the
 * reply.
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
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水电气查询-账单：按前几步选好的缴费单位和商品查询户号的欠费，并可缴费
 */
public class QueryUtiltreMessageActivity extends BaseActivity {
	private EditText et_number;
	private TextView tv_name, tv_balance;
	private LinearLayout ll_bill;
	private RollProgressbar rollProgressbar;
	/**
	 * Amount from the last successful query; null until one succeeds, and added to a request as
	 * the money parameter only when non-null.
	 */
	private String balance;
	/**
	 * Account number as it read when the last query was sent; the pay row compares it with the
	 * field to spot an edited account.
	 */
	private String queriedAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_utiltre_message);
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
		TextView tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_unit.setText(MyApplication.getInstance().payUnitName);
		et_number = (EditText) findViewById(R.id.et_number);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A number passed in the "number" extra only pre-fills the field; nothing is queried
			// until the user presses the query row.
			et_number.setText(bundle.getString("number"));
		}
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		ll_bill = (LinearLayout) findViewById(R.id.ll_bill);
		LinearLayout ll_query = (LinearLayout) findViewById(R.id.ll_query);
		ll_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					if (et_number.getText().toString().trim().equals("")) {
						Toast.makeText(QueryUtiltreMessageActivity.this, "请输入户号", Toast.LENGTH_SHORT).show();
					} else {
						queriedAccount = et_number.getText().toString().trim();
						// Cleared before each query so the query URL carries no money parameter
						// and a failed query leaves no old amount to pay with.
						balance = null;
						rollProgressbar.showProgressBar("");
						http("query_balance", handle);
					}
				}
			}
		});
		LinearLayout ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		ll_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					// Example: a query for 1001 stores its balance; if the field now reads 1002,
					// balance is dropped and recharge goes out without money. With no earlier
					// query, queriedAccount is null and balance has never been set, so it is null
					// too.
					if (queriedAccount != null && !queriedAccount.equals(et_number.getText().toString().trim())) {
						balance = null;
					}
					rollProgressbar.showProgressBar("");
					// The pay row does not check for an empty field; the account is sent as typed.
					http("recharge", handlePay);
				}
			}
		});
	}

	/** 账单查询（query_balance）或缴费（recharge），结果交给 handler */
	public void http(final String path, final Handler handler) {
		final MyApplication app = MyApplication.getInstance();
		// The account is read from the field again here, so it matches what the click handler just
		// checked; money is appended only when balance is non-null.
		final String url = "http://p.apix.cn/apixlife/pay/utility/" + path + "?provid=" + app.provid + "&cityid=" + app.cityid
				+ "&type=" + app.typeid + "&corpid=" + app.payUnitId + "&productid=" + app.productId + "&paymode=" + app.paymodeid
				+ "&account=" + et_number.getText().toString().trim() + (balance == null ? "" : "&money=" + balance);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request request = new Request.Builder()
						.url(url)
						.get()
						.addHeader("accept", "application/json")
						.addHeader("content-type", "application/json")
						.addHeader("apix-key", "YOUR_APIX_KEY")
						.build();
				// enqueue runs the call on OkHttp's own threads, so the surrounding Thread only
				// builds the request and hands it off.
				new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// A failure posts an empty string, which the handlers' JSON parse rejects,
						// so the user sees the 网络异常 toast.
						handler.sendMessage(handler.obtainMessage(0, ""));
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						handler.sendMessage(handler.obtainMessage(0, response.body().string()));
					}
				});
			}
		}).start();
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may update views.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// Code "0" means success; any other code hides the bill panel so an amount from an
				// earlier account is not left on screen.
				if (json.getString("Code").equals("0")) {
					JSONObject data = json.getJSONObject("Data");
					// Saved for the pay row, which sends it as money while the account field is
					// unchanged.
					balance = data.getString("Balance");
					tv_name.setText(data.getString("Name"));
					tv_balance.setText("￥" + balance);
					ll_bill.setVisibility(View.VISIBLE);
				} else {
					ll_bill.setVisibility(View.GONE);
					Toast.makeText(QueryUtiltreMessageActivity.this, json.getString("Msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(QueryUtiltreMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	Handler handlePay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// Success and failure both only show a toast; the bill panel and the stored
				// balance are left as they are.
				Toast.makeText(QueryUtiltreMessageActivity.this, json.getString("Code").equals("0") ? "缴费成功" : json.getString("Msg"),
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(QueryUtiltreMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
