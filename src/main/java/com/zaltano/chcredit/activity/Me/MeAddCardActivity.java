/*
 * Collects a bank card number and holder name, asks the server for the card's type, and opens
 * MeCardInformationActivity with the result. The next button checks both fields, shows the
 * progress bar, and runs HTTPReplace on a worker thread. handle receives the reply on the main
 * thread, hides the progress bar, and on status "0" passes the holder name, the card number and
 * the server's type, name and code onward. The photo button opens RegistraGetCameraPhotoActNew,
 * and a receiver for "bank" broadcasts closes this screen; it is registered in init and removed in
 * onDestroy.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeAddCardActivity extends BaseActivity {

	/**
	 * Holds the card number, the only value sent to the server.
	 */
	private EditText et_me_cardname;
	private ImageView iv_cardphoto;
	private SignRecive signReceive;
	private RollProgressbar rollProgressbar;
	private LinearLayout ll_regis_next;
	private LinearLayout ll_addcard_next;
	/**
	 * Holds the holder name, which is kept local and only forwarded.
	 */
	private EditText et_card_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_addcard);
		init();
	}

	public void init() {
		// Built before any click, since the next button and handle both use it.
		rollProgressbar = new RollProgressbar(this);
		regisReceive();
		et_me_cardname = (EditText) findViewById(R.id.et_me_cardname);
		et_card_name = (EditText) findViewById(R.id.et_card_name);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);// 返回按钮
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// 获取银行卡照片
		iv_cardphoto = (ImageView) findViewById(R.id.iv_cardphoto);
		iv_cardphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeAddCardActivity.this,
							RegistraGetCameraPhotoActNew.class);
					startActivity(intent);
				}

			}
		});
		// 下一步
		ll_addcard_next = (LinearLayout) findViewById(R.id.ll_addcard_next);
		ll_addcard_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ViewUtils.isFastClick()) {

					// If ViewUtils.isNull reports either trimmed field, only a toast is shown and
					// no request is sent.
					if (ViewUtils.isNull(et_card_name.getText().toString()
							.trim())
							|| ViewUtils.isNull(et_me_cardname.getText()
									.toString().trim())) {
						Toast.makeText(MeAddCardActivity.this, "请完善信息", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Hidden again as the first step of handleMessage, so every reply,
						// including failures, clears it.
						rollProgressbar.showProgressBar("");
						String path = "http://203.0.113.10:38082/api/getCardType";
						// Only the trimmed card number goes to the server. The holder name stays
						// local and is passed on after the reply.
						String url = HttpParamss.getSuperBank(path,
								et_me_cardname.getText().toString().trim());
						HTTPReplace(url);
					}
				}
			}
		});
	}

	private void HTTPReplace(String url) {
		final String finalUrl = url;
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs off the main thread; a null or empty result reaches handle and shows the
				// network error.
				String resquest = CiInfoHttpConnect.sendPublicPost(finalUrl);
				System.out.println("----------------load url--------");
				Message message = handle.obtainMessage();
				message.obj = resquest;
				handle.sendMessage(message);
			}
		}).start();
	}

	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Done before any parsing so an exception or error status cannot leave the progress
			// bar visible.
			rollProgressbar.disProgressBar();
			String request = (String) msg.obj;
			if (request != null && !request.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(request);
					// On status "0", data.cardType must hold type, name and code. Any missing key
					// throws JSONException, which prints the stack trace and shows a message while
					// the user stays on this screen.
					if (jsonObject.getString("status").equals("0")) {
						JSONObject obj = jsonObject.getJSONObject("data")
								.getJSONObject("cardType");
						Intent intent = new Intent(MeAddCardActivity.this,
								MeCardInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("cardname", et_card_name.getText()
								.toString().trim());
						bundle.putString("type", obj.getString("type"));
						bundle.putString("name", obj.getString("name"));
						bundle.putString("code", obj.getString("code"));
						// The card number is passed trimmed, the same value that was sent to the
						// server, like the holder name.
						bundle.putString("cardno", et_me_cardname.getText()
								.toString().trim());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(MeAddCardActivity.this,
								jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeAddCardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(MeAddCardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void regisReceive() {
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("bank");
		// Only senders holding the app's BROADCAST permission can reach this receiver.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}

	class SignRecive extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any broadcast with the "bank" action closes this screen.
			if (arg1.getAction().equals("bank")) {
				finish();
			}
		}
	}

	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with regisReceive in init, which registers the receiver exactly once.
		unRegistReceiver();
	}

}
