/*
 * Shows the details of one card handed over by the card list and lets the user unbind it. Tapping
 * the unbind area posts the card id on a worker thread. On success, the handler shows the server's
 * message, broadcasts "bank" so the list screen reloads, and closes this screen.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.MeBankCardDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.utils.YDUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MeBankDetilActivity extends BaseActivity{

	private TextView tv_me_date;
	private TextView tv_card_name;
	private TextView tv_card_type;
	private TextView tv_card_num;
	private LinearLayout ll_me_outbind;
	private ImageView iv_bank_logo;

	private MeBankCardDto meBankCardDto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_bank_detil);
		init();
	}
	public void init(){
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_me_date =(TextView) findViewById(R.id.tv_me_date);
		tv_card_name = (TextView) findViewById(R.id.tv_card_name);
		tv_card_type = (TextView) findViewById(R.id.tv_card_type);
		tv_card_num = (TextView) findViewById(R.id.tv_card_num);
		iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
		// The card arrives as a Serializable extra under "MeBankCardDto", as put there by
		// MeBankCarActivity.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			meBankCardDto = (MeBankCardDto) bundle.getSerializable("MeBankCardDto");
			tv_me_date.setText("绑定时间："+ meBankCardDto.getBindingTime());
			// The logo is fetched from the server's image endpoint, with the card's image path
			// passed as a query parameter.
			YDUtil.setImage(iv_bank_logo, "http://203.0.113.10:38082/api/getImage?imagePath="+meBankCardDto.getImage());
			tv_card_name.setText(meBankCardDto.getCardName());
			tv_card_type.setText(meBankCardDto.getCardType());
			// Only the last four characters are shown. For example, "6222021234567890" displays as
			// "7890".
			tv_card_num.setText(meBankCardDto.getCardNumber().substring(meBankCardDto.getCardNumber().length()-4));
		}
		
		ll_me_outbind = (LinearLayout) findViewById(R.id.ll_me_outbind);
		ll_me_outbind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					// The unbind request URL is built from the card's id.
					String url = HttpParamss.getOutBank("http://203.0.113.10:38082/api/removeCreditCardB", meBankCardDto.getId());
					HTTPReplace(url);
				}
			}
		});
	}
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			String obj = (String) msg.obj;
			if (obj != null && !obj.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(obj);
					// On success the text shown is the server's errorMsg field, the same field
					// that is shown on failure.
					if (jsonObject.getString("status").equals("0")) {
						Toast.makeText(MeBankDetilActivity.this, jsonObject.getString("errorMsg"),Toast.LENGTH_SHORT).show();
						// This action matches the filter in MeBankCarActivity, so the card list
						// fetches again.
						sendBroadcast(new Intent("bank"));  
						// Closing here returns the user to the list, which has been told to
						// reload.
						finish();
						
					} else {
						Toast.makeText(MeBankDetilActivity.this,
								jsonObject.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeBankDetilActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MeBankDetilActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * Same pattern as the list screen: the POST runs off the main thread and the handler receives
	 * the response.
	 */
	private void HTTPReplace(final String url) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				
				Message message = handle.obtainMessage();
				message.obj = resquest;
				handle.sendMessage(message);
			}
		}).start();

	}
}
