/*
 * Shows the user's bound credit cards in a list loaded from the server. init wires the back,
 * add-card and row-click handlers, shows a progress spinner and starts a background POST. The
 * worker thread passes the raw response to the handler, which parses it into the list shared with
 * the adapter and redraws. A receiver registered in init for the "bank" action runs the same fetch
 * again, for example after the detail screen unbinds a card. It is unregistered in onDestroy.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.MeBankCardAdapter;
import com.zaltano.chcredit.bean.MeBankCardDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeBankCarActivity extends BaseActivity {
	private MeBankCardAdapter meBankCardAdapter;
	/**
	 * This one list is shared by the adapter and the row-click handler. It is cleared and refilled
	 * in place, so the adapter always holds the same reference.
	 */
	private ArrayList<MeBankCardDto> listMeBankCardDto;
	private ListView lv_me_bankcard; 
	private ImageView iv_addcard;
	private SignRecive signReceive;
	
	private RollProgressbar rollProgressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_bankcard);
		init();
	}
	public void init(){
		rollProgressbar = new RollProgressbar(MeBankCarActivity.this);
		
		// The receiver is registered before the first fetch starts, so a "bank" broadcast from
		// this point on triggers a reload.
		regisReceive();
		listMeBankCardDto = new ArrayList<MeBankCardDto>();
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});

		iv_addcard = (ImageView) findViewById(R.id.iv_addcard);
		iv_addcard.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeBankCarActivity.this,
							MeAddCardActivity.class);
					startActivity(intent);
				}
			}
		});

		lv_me_bankcard = (ListView) findViewById(R.id.lv_me_bankcard);

		meBankCardAdapter = new MeBankCardAdapter(MeBankCarActivity.this, listMeBankCardDto);
		lv_me_bankcard.setAdapter(meBankCardAdapter);

		lv_me_bankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(
					AdapterView<?> arg0, View v, int position, long arg3) {
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeBankCarActivity.this,
							MeBankDetilActivity.class);
					Bundle bundle = new Bundle();
					
					// The position indexes the same list the adapter draws from. The selected card
					// object is passed under the key "MeBankCardDto", which MeBankDetilActivity
					// reads back.
					bundle.putSerializable("MeBankCardDto", (Serializable) listMeBankCardDto.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		
		// handleMessage hides this spinner first, whatever the outcome of the request.
		rollProgressbar.showProgressBar("");
		String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getCreditCard");
		HTTPReplace(url);
	}
	/**
	 * The Handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs on the UI thread. msg.obj is the raw response string, or null.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			String obj = (String) msg.obj;
			if (obj != null && !obj.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(obj);
					// A status of "0" means success. The list is cleared only in this branch, so
					// an error response leaves the cards already shown in place.
					if (jsonObject.getString("status").equals("0")) {
						listMeBankCardDto.clear();
						jsonObject = jsonObject.getJSONObject("data");
						JSONArray jsonArray = jsonObject.getJSONArray("creditCardList");
						for(int i=0; i<jsonArray.length(); i++) {
							MeBankCardDto meBankCardDto = MeBankCardDto.obtain();
							JSONObject obj_json = (JSONObject) jsonArray.getJSONObject(i);
							// getString throws JSONException when a key is missing. The loop then
							// stops part way, with the list already cleared and partly refilled.
							meBankCardDto.setBindingTime(obj_json.getString("bindingTime"));
							meBankCardDto.setCardholder(obj_json.getString("cardholder"));
							meBankCardDto.setCardName(obj_json.getString("cardName"));
							meBankCardDto.setCardNumber(obj_json.getString("cardNumber"));
							meBankCardDto.setCardType(obj_json.getString("cardType"));
							meBankCardDto.setId(obj_json.getString("id"));
							meBankCardDto.setImage(obj_json.getString("image"));
							listMeBankCardDto.add(meBankCardDto);
						}
						meBankCardAdapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(lv_me_bankcard);
					} else {
						Toast.makeText(MeBankCarActivity.this,
								jsonObject.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The adapter is refreshed here as well, because the list may have been
					// cleared and partly rebuilt before the exception was thrown.
					meBankCardAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(lv_me_bankcard);
					Toast.makeText(MeBankCarActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MeBankCarActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * The blocking POST runs on a new thread. Its result, possibly null, is handed back to the
	 * main thread through handle.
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

	public void regisReceive() {

		signReceive = new SignRecive();
		
		IntentFilter intent = new IntentFilter();  
		intent.addAction("bank");  
		// The receiver accepts only broadcasts from senders that hold the app's own BROADCAST
		// permission.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);  
	}
	private void unRegistReceiver(){
		// This must be paired with the registration made in init, because a receiver that was
		// never registered cannot be unregistered.
		unregisterReceiver(signReceive);
	}
	// Reloads the card list when a "bank" broadcast arrives
	class SignRecive extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("bank")){
				String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getCreditCard");
				HTTPReplace(url);
			}
			
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistReceiver();
	}
	/**
	 * Sizes the ListView to the full height of all its rows, which is useful when the list sits
	 * inside another scrolling container. For example, 3 rows of 120px with a divider of 2px give
	 * 360 + 2*2 = 364.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
