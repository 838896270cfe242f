/*
 * Lets the user pick a city from a province/city list, then asks a remote utility-payment endpoint
 * which pay projects that city supports and sends them back to whoever listens for the "cityname"
 * broadcast. The launching intent supplies the provinces, and MyExpandableListAdapter shows them
 * as groups with their cities as children. A child tap stores the city name and ids in the
 * MyApplication singleton and starts http(). The response reaches handle on the UI thread, which
 * calls getJSON to fill listProvideDto1, broadcasts the result and closes the screen.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.CityNewDto;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.bean.ProvincedNewDto;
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

public class QueryNewCityActivity extends BaseActivity {

 	/**
 	 * Province groups from the launching intent; each group's city list supplies that group's
 	 * children in the adapter and the ids read on a child tap.
 	 */
 	private ArrayList<ProvincedNewDto> listProvincedNewDto;
	private ExpandableListView expandableListView;
	private RollProgressbar rollProgressbar;	 
	/**
	 * Pay projects parsed from the latest successful response; handle clears it before each parse
	 * and broadcasts it as the result.
	 */
	private ArrayList<CityProvideDto> listProvideDto1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_new_city);
		init();
	}

	public void init() {
		rollProgressbar =new RollProgressbar(this);
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {  
				onBackPressed();
			}
		});
		
		listProvideDto1 =new ArrayList<CityProvideDto>();
		
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// The group view draws its own arrow icon, so the default indicator and the dividers are
		// turned off.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null); 
		// The intent must carry the province list under "listProvincedNewDto", because the adapter
		// and the click listener read the field without a null check.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			listProvincedNewDto =(ArrayList<ProvincedNewDto>) bundle.getSerializable("listProvincedNewDto");
		} 
		
		MyExpandableListAdapter myExpandableListAdapter =new MyExpandableListAdapter(this);
    	expandableListView.setAdapter(myExpandableListAdapter);
    	
    	expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) { 
				
				// Nothing happens unless ViewUtils.isFastClick returns false.
				if (!ViewUtils.isFastClick()){
					// The city name gets a fixed suffix character before it is stored; the
					// province and city ids go into the same singleton, where http() reads them to
					// build the query.
					String nam=((CityNewDto)((ProvincedNewDto)listProvincedNewDto.get(groupPosition)).getListCityNewDto().get(childPosition)).getCityName() + "市";
					MyApplication.getInstance().cityName=nam;
					MyApplication.getInstance().provid=listProvincedNewDto.get(groupPosition).getProvinceId();
					MyApplication.getInstance().cityid=listProvincedNewDto.get(groupPosition).getListCityNewDto().get(childPosition).getCityId();
					// The progress bar shown here is dismissed at the top of handle, whether the
					// request worked or not.
					rollProgressbar.showProgressBar("");
					http();
				}
			 
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}
	
	/**
	 * The new thread only builds and enqueues the call. Both OkHttp callbacks run off the UI
	 * thread, so each one hands a string to handle as msg.obj.
	 */
	public void http(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
        	    Request request = new Request.Builder()
         	      .url("http://p.apix.cn/apixlife/pay/utility/recharge_type?provid=" + MyApplication.getInstance().provid + "&cityid=" + MyApplication.getInstance().cityid)
         	      .get()
         	      .addHeader("accept", "application/json")
         	      .addHeader("content-type", "application/json")
         	      .addHeader("apix-key", "YOUR_APIX_KEY")
         	      .build();

         	     Call call = client.newCall(request);
         	     call.enqueue(new okhttp3.Callback() {
         	      @Override public void onFailure(Call call, IOException e) {
         	    	// On failure an empty body is sent. It fails to parse as JSON, so handle shows
         	    	// the network toast and the screen stays open.
         	    	Message message =handle.obtainMessage();
         	    	message.obj ="";
         	    	handle.sendMessage(message);
         	      }

         	      @Override public void onResponse(Call call, Response response) throws IOException {
         	     
         	    	String end ="";
         	 	    InputStream inputStream = response.body().byteStream();
         	 	    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8")); 
         	 	    StringBuilder buffer = new StringBuilder();  
         	 	    String line = "";  
         	 	    try {
         	 	    // readLine drops line endings, and each line is appended again with CRLF. For
         	 	    // example, the lines "{" and "}" become "{\r\n}\r\n", which JSON parsing reads
         	 	    // as whitespace.
         	 	    while ((line = in.readLine()) != null){ 
         	 	    	     
         	 	        buffer.append(line+"\r\n");
         	 	    }
         	 	    } finally {
         	 	        // Closing in finally releases the reader and the response body even if
         	 	        // reading throws part way through.
         	 	        in.close();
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
     * Appends one CityProvideDto per entry of Data.PayProject, taking its id and name. On a
     * missing key the stack trace is printed, and entries added before the error stay in the list.
     * The caller clears the list first.
     */
    public  void getJSON(String responseStr)  {  
    	try{   
    		
		       JSONObject jsonObject0 = new JSONObject(responseStr);
		       JSONObject jsonObject = jsonObject0.getJSONObject("Data");
		       JSONArray jsonArray =jsonObject.getJSONArray("PayProject");   
		      
		       for(int i=0;i<jsonArray.length();i++){// 遍历JSONArray
		    	   
		           JSONObject obj = jsonArray.getJSONObject(i);

		           CityProvideDto dto =CityProvideDto.obtain();
		           dto.setPayProjectId(obj.getString("PayProjectId"));    
		           dto.setPayProjectName(obj.getString("PayProjectName"));	           
		           listProvideDto1.add(dto);
		       }     
           
           
    	 }  catch (JSONException ex) {  
             ex.printStackTrace();     
         }  
    }
    
	/**
	 * The handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and can touch views and send broadcasts.
	 */
	Handler handle =new Handler(){    

		@Override  
        public void handleMessage(Message msg) {   // handler接收到消息后就会执行此方法
			rollProgressbar.disProgressBar();
			String responseString =(String) msg.obj;
			JSONObject obj;
			
			try {
				obj = new JSONObject(responseString);
				  
				String code =obj.getString("Code");
				// When Code is "0", the list is rebuilt and sent under "listProvideDto1" before
				// the screen closes. Any other code also broadcasts "cityname" and closes, but
				// with no extras, so receivers must cope with a missing list.
				if (code.equals("0")){	
					
					listProvideDto1.clear();
					getJSON(responseString);	
					Intent intent = new Intent("cityname");
					Bundle bundle = new Bundle(); 
					bundle.putSerializable("listProvideDto1", listProvideDto1);  
					intent.putExtras(bundle);
					sendBroadcast(intent);		
					onBackPressed();
				} else {
					Intent i =new Intent("cityname"); 
					sendBroadcast(i);		
					onBackPressed();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			     Toast.makeText(QueryNewCityActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		  }  
       
  };
  
	/**
	 * Groups are provinces and children are their cities. Ids are just positions, which is why
	 * hasStableIds returns false.
	 */
	class MyExpandableListAdapter extends BaseExpandableListAdapter{
	    Context context ;
	    public MyExpandableListAdapter(Context context) {                                  
	        this.context= context;
	    }
	    @Override
	    public Object getChild(int groupPosition, int childPosition) {
	        return ((ProvincedNewDto)listProvincedNewDto.get(groupPosition)).getListCityNewDto().get(childPosition);
	    } 
	    @Override
	    public long getChildId(int groupPosition, int childPosition) { 
	        return childPosition;
	    } 
	    @Override
	    public View getChildView(int groupPosition, int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) {
	        // A recycled row is reused when offered; otherwise a new one is inflated. Either way,
	        // the text is reset for this position.
	        View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(QueryNewCityActivity.this)
						.inflate(R.layout.query_car_child, null);
			}
 
	        TextView textview =(TextView)view.findViewById(R.id.child);
	        textview.setText(((CityNewDto)((ProvincedNewDto)listProvincedNewDto.get(groupPosition)).getListCityNewDto().get(childPosition)).getCityName());
	        return view; 
	    } 
	    @Override
	    public int getChildrenCount(int groupPosition) {                             
	        return ((ProvincedNewDto)listProvincedNewDto.get(groupPosition)).getListCityNewDto().size();
	    } 

	    @Override
	    public Object getGroup(int groupPosition) {
	    	return listProvincedNewDto.get(groupPosition);
	    } 
 
	    @Override
	    public int getGroupCount() {
	        return listProvincedNewDto.size();
	    } 
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    } 

	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) {
	        View view = convertView;
	        if (view == null) {
				view = LayoutInflater.from(QueryNewCityActivity.this)
						.inflate(R.layout.query_car_group, null);
			}
	         
	        TextView textview =(TextView)view.findViewById(R.id.group);
	        textview.setText(((ProvincedNewDto)listProvincedNewDto.get(groupPosition)).getProvinceName());  
	        
	        ImageView iv_logo =(ImageView)view.findViewById(R.id.iv_logo);
	        // The arrow icon changes with the expanded state; both branches set it so that
	        // recycled rows never keep the previous state.
	        if(isExpanded){
	        	iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.dow));
	        } else{
	        	iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.enter));
	        }
	        
	        return view;
	    }
 
	    @Override
	    public boolean hasStableIds() {
	        return false;
	    } 
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	 }
}
