/*
 * Lets the user edit two address fields and save them to a server, prefilling the fields from an
 * AddressDto passed in the intent extras. Tapping save shows a progress bar, builds a request URL
 * from the location and home address text, and HttpSaveEstate posts it on a background thread. The
 * response is handed to handle_address on the UI thread, which hides the progress bar and parses
 * it as JSON. Status "0" starts superTime, which finishes the activity after a one-second delay;
 * any other outcome shows a toast and keeps the screen open.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.AddressDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAddressActivity extends BaseActivity{

	private EditText et_homeaddress;
	private EditText et_location;
	private LinearLayout ll_save;
	private RollProgressbar rollProgressbar;
	private AddressDto addressDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_address);
		init();
	}

	public void init(){
		rollProgressbar = new RollProgressbar(this);
		et_homeaddress = (EditText) findViewById(R.id.et_homeaddress);
		et_location = (EditText) findViewById(R.id.et_location);

		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save is skipped whenever ViewUtils.isFastClick() returns true, so a tap it
				// reports as fast sends no request and shows no progress bar.
				if (!ViewUtils.isFastClick()) {
					rollProgressbar.showProgressBar("");
					// Argument order matters here: the location text is passed before the home
					// address text.
					String url = HttpParamss.getSaveAddress("http://203.0.113.10:38082/api/saveAddress", et_location.getText().toString(), et_homeaddress.getText().toString());
					HttpSaveEstate(url);
				}
			}
		});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			addressDto = (AddressDto) bundle.getSerializable("address");
			// Each field is filled only when ViewUtils.isNull rejects its value; otherwise the
			// layout's default text stays.
			if (!ViewUtils.isNull(addressDto.getHomeAddress())) {
				et_homeaddress.setText(addressDto.getHomeAddress());
			}
			if (!ViewUtils.isNull(addressDto.getLocation())) {
				et_location.setText(addressDto.getLocation());
			}
		}
	}

	/**
	 * Runs the blocking post off the UI thread and forwards the raw response, which may be null,
	 * to handle_address as the message object.
	 */
	public void HttpSaveEstate(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = CiInfoHttpConnect
						.sendPublicPost(path);
				Message message = handle_address.obtainMessage();
				message.obj = response;
				handle_address.sendMessage(message);
			}
		}).start();
	}

	Handler handle_address = new Handler() {
		public void handleMessage(Message msg) {
			// The progress bar is dismissed before any branch, so every outcome, including a parse
			// failure, hides it.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Status is compared as the string "0"; a missing "status" or "errorMsg" key
					// throws JSONException and falls through to the same toast as an empty
					// response.
					if (jsonObject.getString("status").equals("0")) {
						superTime();
					} else {
						Toast.makeText(QueryAddressActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QueryAddressActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(QueryAddressActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Finishes the activity only for messages with what == 1, which superTime posts.
	 */
	private Handler handleTime = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				QueryAddressActivity.this.finish();
			}
		};
	};

	/**
	 * Sleeps one second on a worker thread and then posts what = 1, so the finish itself runs on
	 * the UI thread through handleTime.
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
