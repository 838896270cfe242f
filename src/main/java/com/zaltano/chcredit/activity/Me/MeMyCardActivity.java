/*
 * Shows the user's bound credit card and lets them unbind it. init looks up the views, then starts
 * a background request whose raw response goes to `handle` on the main thread. `handle` parses the
 * response into the shared `meCardDto` through getJson and fills the name, card, date and star
 * views from it. The unbind button sends a second request on another thread, and `handleOut`
 * handles its reply. On success it broadcasts the cleared card, empties the card number kept in
 * MyApplication and closes the screen, and `meCardDto` is recycled whenever the screen is left by
 * back.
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
import com.zaltano.chcredit.bean.MeCardDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信用卡
 *
 */

public class MeMyCardActivity extends BaseActivity {

	private LinearLayout ll_me_outbind;
	private TextView tv_me_name;
	private TextView tv_me_card;
	private TextView tv_me_creattime;
	private ImageView tv_me_starts;
	private TextView tv_me_title;
	
	/**
	 * Holds the last parsed card fields; getJson writes them and `handle` reads them right after,
	 * both on the main thread.
	 */
	private MeCardDto meCardDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_mycard);
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {

		// Obtained before the request starts, so the response handler always has a DTO to fill.
		meCardDto = MeCardDto.obtain();
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MeMyCardActivity.this.onBackPressed();
			}
		});
		// The views are resolved before HttpMyCard runs, because the response handler writes into
		// them.
		ll_me_outbind = (LinearLayout) findViewById(R.id.ll_me_outbind);
		tv_me_name = (TextView) findViewById(R.id.tv_me_name);
		tv_me_card = (TextView) findViewById(R.id.tv_me_card);
		tv_me_creattime = (TextView) findViewById(R.id.tv_me_creattime);
		tv_me_starts = (ImageView) findViewById(R.id.tv_me_starts);
		tv_me_title = (TextView) findViewById(R.id.tv_me_title);
		// 我的信用卡接口
		String pATH = "http://203.0.113.10:38082/api/creditCardInfo";
		HttpMyCard(pATH);

		ll_me_outbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The click is ignored while ViewUtils.isFastClick reports true, so quick repeated
				// taps do not send extra unbind requests.
				if (!ViewUtils.isFastClick()) {
					String pATH = "http://203.0.113.10:38082/api/removeCreditCard";
					outBind(pATH);
				}
			}
		});
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------"+response);
			// A null or empty response is reported as a network error.
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Status "0" means success; any other status hides the unbind button and shows
					// the server's errorMsg.
					if (jsonObject.getString("status").equals("0")) {
						// getJson parses the same text a second time. It prints and swallows its
						// own JSON errors, so fields it did not reach keep their earlier values.
						getJson(response);

						
						tv_me_name.setText(meCardDto.getName());
						// An empty or null card number clears the text instead of passing it to
						// ViewUtils.getstart.
						if(meCardDto.getCreditCardNumber() != null && !meCardDto.getCreditCardNumber().equals("")){
							tv_me_card.setText(ViewUtils.getstart(meCardDto.getCreditCardNumber()));
						}else{
							tv_me_card.setText("");
						}
						tv_me_creattime.setText(meCardDto.getCreditCardStartDate());

						// A null star value becomes "" so it falls through to the text branch
						// below.
						String stars = meCardDto.getStars() == null ? "" : meCardDto.getStars();
						// Only "1" to "5" pick a drawable, so "3" shows the three image. Any other
						// value hides the image and shows starsDesc in the title view instead.
						if(stars.equals("1")){
							tv_me_starts.setImageDrawable(getResources().getDrawable(R.drawable.one));
						}else if(stars.equals("2")){
							tv_me_starts.setImageDrawable(getResources().getDrawable(R.drawable.two));
						}else if(stars.equals("3")){
							tv_me_starts.setImageDrawable(getResources().getDrawable(R.drawable.three));
						}else if(stars.equals("4")){
							tv_me_starts.setImageDrawable(getResources().getDrawable(R.drawable.four));
						}else if(stars.equals("5")){
							tv_me_starts.setImageDrawable(getResources().getDrawable(R.drawable.five));
						}else{
							tv_me_starts.setVisibility(View.GONE);
							tv_me_title.setVisibility(View.VISIBLE);
							tv_me_title.setText(meCardDto.getStarsDesc());
						}
						// The unbind button is visible only when ViewUtils.isNull says a card
						// number is present.
						if(ViewUtils.isNull(meCardDto.getCreditCardNumber())){
							ll_me_outbind.setVisibility(View.GONE);
						}else{
							ll_me_outbind.setVisibility(View.VISIBLE);
						}
					}else{
						ll_me_outbind.setVisibility(View.GONE);
						Toast.makeText(MeMyCardActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMyCardActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MeMyCardActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	/**
	 * Runs the blocking request off the main thread and passes the response string to `handle` as
	 * the message object.
	 */
	public void HttpMyCard(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublic(MeMyCardActivity.this, path);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Reads the "data" object and copies its five string fields into meCardDto.
	 */
	public void getJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject object = jsonObject.getJSONObject("data");
			meCardDto.setCreditCardNumber(object.getString("creditCardNumber"));
			meCardDto.setCreditCardStartDate(object.getString("creditCardStartDate"));
			meCardDto.setName(object.getString("name"));
			meCardDto.setStars(object.getString("stars"));
			meCardDto.setStarsDesc(object.getString("starsDesc"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	// 解绑信用卡
	private Handler handleOut = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlike `handle`, an empty or null reply here produces no toast at all.
			String response = (String) msg.obj;
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						
						// Receivers of the "bandcard" action get an empty "card" extra, which
						// tells them the card has been removed.
						Intent intent = new Intent("bandcard");
						Bundle bundle = new Bundle();
						bundle.putString("card", "");
						intent.putExtras(bundle);
						sendBroadcast(intent);
						
						// Clears the app-wide copy of the card number so other screens see the
						// unbound state.
						MyApplication.getInstance().creditCardNumber = "";
						
						// onBackPressed also recycles meCardDto; the toast after it is still shown
						// with this activity as context.
						MeMyCardActivity.this.onBackPressed();
						Toast.makeText(MeMyCardActivity.this, "已解绑", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Any non-zero status shows the generic network message rather than the
						// server's errorMsg.
						Toast.makeText(MeMyCardActivity.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMyCardActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	public void outBind(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublic(MeMyCardActivity.this, path);
				Message message = handleOut.obtainMessage();
				message.obj = response;
				handleOut.sendMessage(message);
			}
		}).start();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Recycled only on the back path, after the superclass has handled the back press.
		meCardDto.recycle();
	}

}
