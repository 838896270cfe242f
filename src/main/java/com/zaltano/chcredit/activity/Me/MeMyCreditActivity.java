/*
 * Shows the user's credit score, star rating and credit history list. init creates the DTO and one
 * list that is shared by the DTO and the adapter, then calls superTime. superTime waits one second
 * on a background thread before `handleTime` starts the history request. `handle` parses the reply
 * through getJson, which appends records to the shared list. The handler then sets the score and
 * star views and refreshes the adapter, and the DTO is recycled when leaving by back.
 */
package com.zaltano.chcredit.activity.Me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.MeMyChreditAdapter;
import com.zaltano.chcredit.bean.MeChreRecordDto;
import com.zaltano.chcredit.bean.MeChreditDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信用记录
 *
 */

public class MeMyCreditActivity extends BaseActivity {

	private ListView lv_me_list;
	private ImageView iv_me_start;
	private TextView tv_me_score;
	private TextView tv_me_title;
	private MeChreditDto meChreditDto;
	/**
	 * The same list instance is given to meChreditDto and the adapter, so records added through
	 * the DTO show in the ListView once notifyDataSetChanged is called.
	 */
	private ArrayList<MeChreRecordDto> listMeChreRecordDto;
	private MeMyChreditAdapter meMyChreditAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_mychreat);
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {

		meChreditDto = MeChreditDto.obtain();
		
		listMeChreRecordDto = new ArrayList<MeChreRecordDto>();
		
		// The list is linked to the DTO before the adapter is built, so both hold one object from
		// the start.
		meChreditDto.setListMeChreRecordDto(listMeChreRecordDto);
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MeMyCreditActivity.this.onBackPressed();
			}
		});

		lv_me_list = (ListView) findViewById(R.id.lv_me_list);
		iv_me_start = (ImageView) findViewById(R.id.iv_me_start);
		tv_me_score = (TextView) findViewById(R.id.tv_me_score);
		tv_me_title = (TextView) findViewById(R.id.tv_me_title);
		
		meMyChreditAdapter = new MeMyChreditAdapter(MeMyCreditActivity.this, listMeChreRecordDto);
		lv_me_list.setAdapter(meMyChreditAdapter);
		// The request is not sent directly; it starts only after superTime's one-second delay.
		superTime();
	}

	/**
	 * Sleeps 1000 ms and then sends what = 1; if the sleep is interrupted, no message is sent and
	 * no request is made.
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

	/**
	 * Runs on the main thread and starts the history request only for what == 1.
	 */
	private Handler handleTime = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// 我的信用记录接口
				String pATH = "http://203.0.113.10:38082/api/creditCardLog";
				HttpMyCredit(pATH);
			}
		};
	};

	@SuppressWarnings("deprecation")
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Status "0" means success; other statuses show the server's errorMsg.
					if (jsonObject.getString("status").equals("0")) {
						getJson(response);
						tv_me_score.setText(meChreditDto.getScore());
						// A null star value becomes "" and takes the text branch.
						String stars = meChreditDto.getStars() == null ? "" : meChreditDto.getStars();
						// "1" to "5" select the matching star drawable. Any other value hides the
						// image and shows starsDesc instead.
						if(stars.equals("1")){
							iv_me_start.setImageDrawable(getResources().getDrawable(R.drawable.one));
						}else if(stars.equals("2")){
							iv_me_start.setImageDrawable(getResources().getDrawable(R.drawable.two));
						}else if(stars.equals("3")){
							iv_me_start.setImageDrawable(getResources().getDrawable(R.drawable.three));
						}else if(stars.equals("4")){
							iv_me_start.setImageDrawable(getResources().getDrawable(R.drawable.four));
						}else if(stars.equals("5")){
							iv_me_start.setImageDrawable(getResources().getDrawable(R.drawable.five));
						}else{
							iv_me_start.setVisibility(View.GONE);
							tv_me_title.setVisibility(View.VISIBLE);
							tv_me_title.setText(meChreditDto.getStarsDesc());
						}
						// Redraws the list after getJson has appended the new records to the
						// shared list.
						meMyChreditAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(MeMyCreditActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMyCreditActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MeMyCreditActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

		};
	};
	
	public void HttpMyCredit(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = CiInfoHttpConnect.sendPublic(MeMyCreditActivity.this, path);
				Message message = handle.obtainMessage();
				message.obj = response;
				handle.sendMessage(message);
			}
		}).start();
		
	}
	
	public void getJson(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject object = jsonObject.getJSONObject("data");
			meChreditDto.setScore(object.getString("score"));
			meChreditDto.setStars(object.getString("stars"));
			meChreditDto.setStarsDesc(object.getString("starsDesc"));
			// Each entry in creditRecordLogs becomes one MeChreRecordDto appended to the list
			// already held, so three entries add three rows and an empty array adds none.
			JSONArray jsonArray = object.getJSONArray("creditRecordLogs");
			// A JSON error on any entry stops the loop, so entries already added stay in the list.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				
				MeChreRecordDto meChreRecordDto = MeChreRecordDto.obtain();
				
				meChreRecordDto.setCollTime(obj.getString("collTime"));
				meChreRecordDto.setCreditRecordsInfo(obj.getString("creditRecordsInfo"));
				
				meChreditDto.getListMeChreRecordDto().add(meChreRecordDto);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass back handling, so the DTO is recycled only when leaving by
		// back.
		meChreditDto.recycle();
	}
}
