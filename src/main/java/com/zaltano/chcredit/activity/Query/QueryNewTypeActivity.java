/*
 * Drives a utility bill query in three steps for the type key passed in as "type". Tapping the
 * unit row fetches pay units for the stored province, city and type, and opens QueryNewDWActivity
 * to choose one. Its "dw" broadcast reaches SignRecive, which shows the unit and calls http1 for
 * that unit's products. handle1 stores the first product id and makes the customer-number row and
 * next button visible. The next button forwards the trimmed number and type to
 * QueryUtiltreMessageActivity. listProvideDto1 is shared by both fetches and is cleared before
 * each parse.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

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

public class QueryNewTypeActivity extends BaseActivity {

	private TextView tv_new_dw;
	private String ty;
	private TextView tv_type;
	private ImageView iv_type;
	private LinearLayout ll_dw;
	private SignRecive signReceive;
	private TextView commonListTitle;
	private LinearLayout ll_user;
	private LinearLayout ll_query_next;
	private EditText et_number;
	/**
	 * This list holds pay units after handle and products after handle1; each handler clears it
	 * before calling its parser.
	 */
	private ArrayList<CityProvideDto> listProvideDto1;
	private CityProvideDto cityProvideDto;
	private RollProgressbar rollProgressbar;
	private ImageView type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_new_type);
		init();
	}

	public void init() {
		commonListTitle = (TextView) findViewById(R.id.commonListTitle);
		rollProgressbar =new RollProgressbar(this); 
		type=(ImageView) findViewById(R.id.type);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Registered during init, before any request can start, so the picker's "dw" broadcast is
		// caught. onDestroy unregisters it.
		regisReceive();
		listProvideDto1 =new ArrayList<CityProvideDto>();
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			ty =bundle.getString("type");
		}
		
		tv_new_dw =(TextView) findViewById(R.id.tv_new_dw);
		iv_type =(ImageView) findViewById(R.id.iv_type);
		tv_type =(TextView) findViewById(R.id.tv_type);
		tv_type.setText(ty);
		// The type key is first put into tv_type and then compared. The keys "shui", "dian" and
		// "mei" each set the title, icon and unit label. Any other key, or a missing one, leaves
		// the layout defaults.
		if (tv_type.getText().toString().equals("shui")){
			commonListTitle.setText("水费查询");
			type.setImageDrawable(getResources().getDrawable(R.drawable.s));
			tv_new_dw.setText("水费缴费单位");
		}else if (tv_type.getText().toString().equals("dian")){
			commonListTitle.setText("电费查询");
			type.setImageDrawable(getResources().getDrawable(R.drawable.dff));
			tv_new_dw.setText("电费缴费单位");
		}else if (tv_type.getText().toString().equals("mei")){
			commonListTitle.setText("煤气费查询");
			type.setImageDrawable(getResources().getDrawable(R.drawable.mei));
			tv_new_dw.setText("煤气费缴费单位");
		}
		
		et_number =(EditText) findViewById(R.id.et_number);
		ll_dw =(LinearLayout) findViewById(R.id.ll_dw);
		ll_user =(LinearLayout) findViewById(R.id.ll_user);	
		
		ll_query_next =(LinearLayout) findViewById(R.id.ll_query_next);	
		ll_query_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!ViewUtils.isFastClick()){
					// A blank number after trimming only shows a toast. Otherwise the number and
					// the raw type key are passed on.
					if (et_number.getText().toString().trim().equals("")){
						Toast.makeText(QueryNewTypeActivity.this, "请输入客户编号", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(QueryNewTypeActivity.this,
								QueryUtiltreMessageActivity.class);  
						Bundle bundle = new Bundle();
						bundle.putString("number", et_number.getText().toString().trim());  
						bundle.putString("type",ty);
					    intent.putExtras(bundle);
					    startActivity(intent);
					}
				}
				
			}
		});
		
		ll_dw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				if (!ViewUtils.isFastClick()){
					// The progress bar is dismissed in handle once the pay-unit response or
					// failure arrives.
					rollProgressbar.showProgressBar("");
					http();
				}
			}
		});		
 
	}
	
	/**
	 * The query uses provid, cityid and typeid from the singleton, so those must be set before the
	 * unit row is tapped.
	 */
	public void http(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
        	    Request request = new Request.Builder()
         	      .url("http://p.apix.cn/apixlife/pay/utility/recharge_company?provid=" + MyApplication.getInstance().provid + "&cityid=" + MyApplication.getInstance().cityid + "&type=" + MyApplication.getInstance().typeid)
         	      .get()
         	      .addHeader("accept", "application/json")
         	      .addHeader("content-type", "application/json")
         	      .addHeader("apix-key", "YOUR_APIX_KEY")
         	      .build();
         	   System.out.println("----------------ceshi--http://p.apix.cn/apixlife/pay/utility/recharge_company?provid=" + MyApplication.getInstance().provid + "&cityid=" + MyApplication.getInstance().cityid + "&type=" + MyApplication.getInstance().typeid);
         	     Call call = client.newCall(request);
         	     call.enqueue(new okhttp3.Callback() {
         	      @Override public void onFailure(Call call, IOException e) {
         	    	  // obtainMessage(0, "") sends an empty body; handle fails to parse it and
         	    	  // shows the network toast.
         	    	  handle.sendMessage(handle.obtainMessage(0, ""));
         	      }

         	      @Override public void onResponse(Call call, Response response) throws IOException {
         	     
         	    	String end ="";
         	 	    InputStream inputStream = response.body().byteStream();
         	 	    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8")); 
         	 	    StringBuilder buffer = new StringBuilder();  
         	 	    String line = "";  
         	 	    try {
         	 	    while ((line = in.readLine()) != null){ 
         	 	    	     
         	 	        buffer.append(line+"\r\n");
         	 	    }
         	 	    } finally {
         	 	        response.body().close();
         	 	    }
         	 	       end=buffer.toString(); 
         	 	       System.out.println("-----------response-1111------" + end);
         	 	       Message message =handle.obtainMessage();
                       message.obj =end;
                       handle.sendMessage(message);
         	      }
         	    });
			}
		}).start();
	}

    /**
     * Fills the shared list from Data.PayUnit with unit ids and names. On a missing key the stack
     * trace is printed, and entries added so far are kept.
     */
    public  void getJSON(String responseStr)  {  
    	try{   
    		
		       JSONObject jsonObject0 = new JSONObject(responseStr);
		       JSONObject jsonObject = jsonObject0.getJSONObject("Data");
		       JSONArray jsonArray =jsonObject.getJSONArray("PayUnit");   
		      
		       for(int i=0;i<jsonArray.length();i++){// 遍历JSONArray
		    	   
		           JSONObject obj = jsonArray.getJSONObject(i);

		           CityProvideDto dto =CityProvideDto.obtain();
		           dto.setPayUnitId(obj.getString("PayUnitId"));    
		           dto.setPayUnitName(obj.getString("PayUnitName"));	           
		           listProvideDto1.add(dto);
		       }     
           
           
    	 }  catch (JSONException ex) {  
             ex.printStackTrace();     
         }  
    }
    
	/**
	 * On Code "0", the rebuilt list and the current title are handed to the picker. Any other code
	 * shows the server's Msg text and no picker opens.
	 */
	Handler handle =new Handler(){   

		@Override  
        public void handleMessage(Message msg) { 
			rollProgressbar.disProgressBar();
			String responseString =(String) msg.obj;
			JSONObject obj;
			try {
				obj = new JSONObject(responseString);				 
				String code =obj.getString("Code");
				
				if (code.equals("0")){
					 
					listProvideDto1.clear();
					getJSON(responseString);
					
					Intent intent = new Intent(QueryNewTypeActivity.this,
							QueryNewDWActivity.class); 
					Bundle bundle = new Bundle();
					bundle.putSerializable("listProvideDto1", listProvideDto1);  
					bundle.putString("type",commonListTitle.getText().toString());  
				    intent.putExtras(bundle);
				    startActivity(intent);
				} else{
					Toast.makeText(QueryNewTypeActivity.this, obj.getString("Msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			     Toast.makeText(QueryNewTypeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		  }  
       
  };
  
  /**
   * Same request pattern as http, with the chosen payUnitId added as corpid; the result goes to
   * handle1.
   */
  public void http1(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
        	    Request request = new Request.Builder()
         	      .url("http://p.apix.cn/apixlife/pay/utility/product_info?provid=" + MyApplication.getInstance().provid + "&cityid=" + MyApplication.getInstance().cityid + "&type=" + MyApplication.getInstance().typeid + "&corpid=" + MyApplication.getInstance().payUnitId)
         	      .get()
         	      .addHeader("accept", "application/json")
         	      .addHeader("content-type", "application/json")
         	      .addHeader("apix-key", "YOUR_APIX_KEY")
         	      .build();

         	     Call call = client.newCall(request);
         	     call.enqueue(new okhttp3.Callback() {
         	      @Override public void onFailure(Call call, IOException e) {
         	    	  handle1.sendMessage(handle1.obtainMessage(0, ""));
         	      }

         	      @Override public void onResponse(Call call, Response response) throws IOException {
         	     
         	    	String end ="";
         	 	    InputStream inputStream = response.body().byteStream();
         	 	    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8")); 
         	 	    StringBuilder buffer = new StringBuilder();  
         	 	    String line = "";  
         	 	    try {
         	 	    while ((line = in.readLine()) != null){ 
         	 	    	     
         	 	        buffer.append(line+"\r\n");
         	 	    }
         	 	    } finally {
         	 	        response.body().close();
         	 	    }
         	 	       end=buffer.toString(); 
         	 	       System.out.println("-----------response-1111------" + end);
         	 	      Message message =handle1.obtainMessage();
                      message.obj =end;
                      handle1.sendMessage(message);
         	      }
         	    });
			}
		}).start();
	}
	
  /**
   * On success, the Card list replaces the shared list, and the first card's ProductId goes into
   * the singleton. An empty Card array makes getJSONObject(0) throw after the list is already
   * cleared, so only the toast appears and the rows stay unchanged.
   */
  Handler handle1 =new Handler(){

		@Override  
      public void handleMessage(Message msg) {   // handler接收到消息后就会执行此方法

			String responseString =(String) msg.obj;
			try {
				// checks the response code before using the products
				JSONObject obj = new JSONObject(responseString);
				if (obj.getString("Code").equals("0")){
					 
					listProvideDto1.clear();
					getJSON1(responseString);
					 
					MyApplication.getInstance().productId = obj.getJSONObject("Data").getJSONArray("Card").getJSONObject(0).getString("ProductId");
					ll_user.setVisibility(View.VISIBLE);
					ll_query_next.setVisibility(View.VISIBLE);
				} else{
					Toast.makeText(QueryNewTypeActivity.this, obj.getString("Msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			     Toast.makeText(QueryNewTypeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
      }  
     
};

/**
 * Rebuilds the shared list from Data.Card with product names and ids. A JSONException stops the
 * loop, and the entries already added are kept.
 */
public void  getJSON1(String responseStr)  {  
	try{   
		
	       JSONObject jsonObject0 = new JSONObject(responseStr);
	       JSONObject jsonObject = jsonObject0.getJSONObject("Data");
	       JSONArray jsonArray =jsonObject.getJSONArray("Card");   
	      
	       for(int i=0;i<jsonArray.length();i++){// 遍历JSONArray
	    	   
	           JSONObject obj = jsonArray.getJSONObject(i);

	           CityProvideDto dto =CityProvideDto.obtain();
	           dto.setProductName(obj.getString("ProductName"));    
	           dto.setProductId(obj.getString("ProductId"));	           
	           listProvideDto1.add(dto);
	       }     
	
	 }  catch (JSONException ex) {  
         ex.printStackTrace();     
     } 
}
	
	/**
	 * Passing a broadcast permission means that only senders holding the app's BROADCAST
	 * permission can deliver "dw" to this receiver.
	 */
	public void regisReceive() {
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("dw");
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	
	/**
	 * On "dw", the unit name the picker stored is shown, and the product request for that unit
	 * starts.
	 */
	class SignRecive extends BroadcastReceiver {
 
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("dw")) {
				
				tv_new_dw.setText(MyApplication.getInstance().payUnitName);
				http1();
				
			} 
		} 
	}
	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}

	/**
	 * Unregistering here pairs with the registration in init, so the receiver does not outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		unRegistReceiver();
	}
	

}
