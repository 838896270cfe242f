/*
 * Shows the city grid for the chosen province and turns a tapped city into the pay projects
 * offered there. The cities arrive under the "listCityProvideDto" extra, and a tap stores the city
 * id and name in MyApplication. http then queries the recharge types with the province id saved by
 * the previous screen plus this city id. The main-thread handle checks the response "Code", fills
 * listProvideDto1 through getJSON and starts QueryUtiltlesTypeActivity with it, or shows the
 * server's "Msg"; a "querymain" broadcast finishes the screen.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.QueryUtileCityGirdAdapter;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUtiltlesCityActivity extends BaseActivity{
	/**
	 * Cities from the previous screen, indexed by grid position; null when the intent had no
	 * extras.
	 */
	private ArrayList<CityProvideDto> listProvideDto;
	/**
	 * Pay projects from the latest successful response, passed on under the "listProvideDto1" key.
	 */
	private ArrayList<CityProvideDto> listProvideDto1;
	private QueryUtileCityGirdAdapter queryUtileGirdAdapter; 
	private NoScrollGridView gridView;
	private RollProgressbar rollProgressbar;

	private SignRecive signReceive;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_utiltles);
		init();
	}
	
	public void init(){
		rollProgressbar = new RollProgressbar(QueryUtiltlesCityActivity.this);
		// Registration here is undone in onDestroy; the receiver lets the home button on any query
		// screen close this one.
		regisReceive();
		listProvideDto1 = new ArrayList<CityProvideDto>();
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	
		LinearLayout ll_query_home = (LinearLayout) findViewById(R.id.ll_query_home);
		ll_query_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes every query screen registered for "querymain", this one too.
				Intent intent = new Intent("querymain");
				sendBroadcast(intent);	
			}
		});
		TextView commonListTitle = (TextView) findViewById(R.id.commonListTitle);
		commonListTitle.setText("水电气查询-缴费城市");
    	
    	Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	listProvideDto = (ArrayList<CityProvideDto>) bundle.getSerializable("listCityProvideDto"); 
        	
        }
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        
        queryUtileGirdAdapter = new QueryUtileCityGirdAdapter(QueryUtiltlesCityActivity.this,listProvideDto);
        gridView.setAdapter(queryUtileGirdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(!ViewUtils.isFastClick()){
					    rollProgressbar.showProgressBar("");
						// cityid is stored before http runs because the request URL reads it back
						// from MyApplication, next to the provid saved by the province screen.
						MyApplication.getInstance().cityid = listProvideDto.get(arg2).getCityId();
						MyApplication.getInstance().cityName = listProvideDto.get(arg2).getCityName();
						http();
				}
			}
		});
	}
	
	
	/**
	 * No parameter is needed since both ids come from MyApplication; a thread enqueues the call
	 * and OkHttp's callback thread forwards the body to handle.
	 */
	public  void http(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
				  .url("http://p.apix.cn/apixlife/pay/utility/recharge_type?provid="+MyApplication.getInstance().provid+"&cityid="+MyApplication.getInstance().cityid)
				  .get()
				  .addHeader("accept", "application/json")
				  .addHeader("content-type", "application/json")
				  .addHeader("apix-key", "YOUR_APIX_KEY")
				  .build();
				Call call = client.newCall(request);
				call.enqueue(new okhttp3.Callback() {
					
					@Override
					public void onResponse(Call arg0, Response response) throws IOException {
						String responseStr = "";
						try {
							InputStream inputStream = response.body().byteStream();
							BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,  "UTF-8"));
							String line;
							while ((line = reader.readLine()) != null) {
								responseStr += line + "\r\n";
							}
						} finally {
							// Closing in finally frees the connection even when reading throws.
							response.body().close();
						}
						System.out.println("-----------response-1111------"+responseStr);
						Message message = handle.obtainMessage();
						message.obj = responseStr;
						handle.sendMessage(message);
					}
					
					@Override
					public void onFailure(Call arg0, IOException arg1) {
						// A failure is sent as an empty body, which the JSONObject constructor in
						// handleMessage rejects, so it ends in the network-error toast with the
						// overlay hidden.
						Message message = handle.obtainMessage();
						message.obj = "";
						handle.sendMessage(message);
					}
				});
			}
		}).start();
	}

	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so the overlay goes away on every path: success, server error or
			// unparsable body.
			rollProgressbar.disProgressBar();
			String responses = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(responses);
				String code = json.getString("Code");
				// "0" is the only code treated as success; any other code shows the server's "Msg"
				// and stays here, and a missing "Code" or "Msg" key lands in the catch.
				if(code.equals("0")){
					// Cleared because getJSON only appends, so a second tap doesn't stack projects
					// from two cities.
					listProvideDto1.clear();
					// getJSON handles its own parse errors, so any "0" code navigates; a missing
					// "Data" or "PayProject" key leaves the list empty or partial instead of
					// raising an error.
					getJSON(responses);
					Intent intent =  new Intent(QueryUtiltlesCityActivity.this, QueryUtiltlesTypeActivity.class);
					Bundle bundle = new Bundle();  
					bundle.putSerializable("listProvideDto1", listProvideDto1);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Toast.makeText(QueryUtiltlesCityActivity.this, json.getString("Msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(QueryUtiltlesCityActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	
	/**
	 * Appends one entry per "Data"."PayProject" element with its id and name; the first bad
	 * element stops the loop, keeping the entries added before it.
	 */
	public void getJSON(String data) {
		try {
			JSONArray jsonArray = new JSONObject(data).getJSONObject("Data").getJSONArray("PayProject");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				CityProvideDto cityProvideDto = CityProvideDto.obtain();
				cityProvideDto.setPayProjectId(obj.getString("PayProjectId"));
				cityProvideDto.setPayProjectName(obj.getString("PayProjectName"));
				listProvideDto1.add(cityProvideDto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//注册广播
	public void regisReceive(){
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("querymain");
		// Only senders holding the app's BROADCAST permission can trigger SignRecive.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	
	// 注销广播
	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}
	
    class SignRecive extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(intent.getAction().equals("querymain")){
				finish();
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in init.
		unRegistReceiver();
	}
}
