/*
 * Shows a list of books fetched from a server. init wires the views and launches BallActivity,
 * then superTime waits one second on a worker thread and signals handleTime on the main thread,
 * which calls HttpMyBook. HttpMyBook runs the request off the main thread and posts the response
 * to handle, which broadcasts "finishBall", refills listMeNewBook via getJSON and refreshes the
 * adapter.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BallActivity;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.MeNewBookAdapter;
import com.zaltano.chcredit.bean.MeNewBookDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeNewBookActivity extends BaseActivity {
	private ListView listView;
	private String PATH = "http://203.0.113.10:8080/BookReadPublished/bookInfo/getBookCity";
	private MeNewBookAdapter meNewBookAdapter;
	/**
	 * Backing list shared with the adapter; click positions index into it directly, so it must
	 * match what the adapter shows.
	 */
	private ArrayList<MeNewBookDto> listMeNewBook;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_newbook);
		init();
		
	}
	public void init() {
		LinearLayout commonListBak = (LinearLayout)findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				MeNewBookActivity.this.onBackPressed();
			}});
		listMeNewBook = new ArrayList<MeNewBookDto>();
		listView = (ListView)findViewById(R.id.listView);
		meNewBookAdapter = new MeNewBookAdapter(this, listMeNewBook);
		listView.setAdapter(meNewBookAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens details only when ViewUtils.isFastClick returns false; id and name both
				// come from position arg2.
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeNewBookActivity.this, MeBookInformation.class);
					Bundle bundle = new Bundle();
					bundle.putString("bookid",listMeNewBook.get(arg2).getBookid());
					intent.putExtras(bundle);
					startActivity(intent);
			        MyApplication.getInstance().bookName=listMeNewBook.get(arg2).getBookname();
				}
			}});
		// BallActivity opens before the request starts; handle later broadcasts "finishBall" once
		// any response arrives.
		Intent intent = new Intent(this, BallActivity.class);
		startActivity(intent);
		superTime();
	}
	/**
	 * Built on the main thread, so handleMessage runs there; only what==1 starts the request.
	 */
	private Handler handleTime = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				HttpMyBook(PATH);
			}
		};
	};
	public void superTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Message message = handleTime.obtainMessage();
					message.what=1;
					handleTime.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Receives the raw response posted from HttpMyBook's worker thread.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Sent for every response, including null or empty ones, before the content is
			// checked.
			sendBroadcast(new Intent("finishBall"));			
			String response = (String) msg.obj;
			System.out.println("----------response----------"+response);
			// A null or empty response keeps the previous list and shows a toast instead.
			if (response!=null&&!response.equals("")) {
				// Clearing first replaces rather than appends; if parsing fails midway, items
				// added before the failure stay and are shown.
				listMeNewBook.clear();
				getJSON(response);
				meNewBookAdapter.notifyDataSetChanged();
				for(int i =0;i<listMeNewBook.size();i++){
					System.out.println("----------------"+listMeNewBook.get(i).getBookid());
				}
				
			}else{
				Toast.makeText(MeNewBookActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
			}
		}
	};
	public void HttpMyBook(final String path) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The network call stays off the main thread; its result, possibly null, reaches
				// handle as msg.obj.
				String response = CiInfoHttpConnect.sendPublicFirst(MeNewBookActivity.this, path);
				Message message = handle.obtainMessage();
				message.obj=response;
				handle.sendMessage(message);
			}}).start();
	}
	
	public void getJSON(String jsonObjString) {
		JSONArray jsonObjs;
		MeNewBookDto meNewBookDto;
		JSONObject jsonObj;
		try {
			// Expects a top-level object whose "tailoredBook" array holds the books; getString
			// throws on a missing key, ending the loop at that entry.
			jsonObjs = new JSONObject(jsonObjString).getJSONArray("tailoredBook");
			for(int i=0;i<jsonObjs.length();i++){
				jsonObj = jsonObjs.getJSONObject(i);
				meNewBookDto = MeNewBookDto.obtain();
				meNewBookDto.setBookauthor(jsonObj.getString("bookauthor"));
				meNewBookDto.setBookid(jsonObj.getString("bookid"));
				meNewBookDto.setBookimageurl(jsonObj.getString("bookimageurl"));
				meNewBookDto.setBookname(jsonObj.getString("bookname"));
				meNewBookDto.setBookpreface(jsonObj.getString("bookpreface"));				
				listMeNewBook.add(meNewBookDto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(MeNewBookActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
		}
	}
	
	
	

}
