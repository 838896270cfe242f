/*
 * Lists a user's report query records and opens a detail screen for a tapped record. init builds
 * an adapter over listMePostDto, decorates the URL with HttpParamss.getSuperParams and calls
 * HTTPReplace. HTTPReplace posts on a worker thread and hands the response string to the handler.
 * The handler turns data.reportRecordList into MePostDto items appended to the shared list, then
 * notifies the adapter. Item taps read the record id from that same list.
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
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.MeMyPostDetilActivity;
import com.zaltano.chcredit.adapter.MePostAdapter;
import com.zaltano.chcredit.bean.MePostDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的报告
 * */
public class MeMyPostActivity  extends BaseActivity{
	private  RollProgressbar rollProgressbar;
	/**
	 * Shared by the adapter, the handler (which appends) and the click listener (which reads by
	 * position).
	 */
	private ArrayList<MePostDto> listMePostDto;
	private ListView lv_me_post;
	private  MePostAdapter mePostAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_post);
		init();
	}

	public void init(){

		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		listMePostDto=new ArrayList<MePostDto>();
		lv_me_post=(ListView)findViewById(R.id.lv_me_post);
		mePostAdapter=new MePostAdapter(this,listMePostDto);
		lv_me_post.setAdapter(mePostAdapter);

		lv_me_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//选择当前view
				if (!ViewUtils.isFastClick()) {
					Intent intent=new Intent(MeMyPostActivity.this,MeMyPostDetilActivity.class);
					Bundle bundle=new Bundle();
					// The position indexes the list directly, which matches the rows because the
					// adapter was built on this same list.
					bundle.putString("id",listMePostDto.get(position).getId());
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});


		String url= HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getReportRecordList");
		HTTPReplace(url);


	}

	/***
	 * 发送请求
	 * */
	private void  HTTPReplace(final  String url){
		// The request runs off the main thread; the response string, possibly null or empty, is
		// posted to the handler.
		new Thread( new Runnable() {
			@Override
			public void run() {
				String resquest= CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------"+url+"----------requeest-"+resquest);
				Message message=  handle.obtainMessage();
				message.obj=resquest;
				handle.sendMessage(message);
				
			}
		}).start();
	}


	/**
	 * Bound to the main thread, so it may update the list and show toasts.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			String request=(String)msg.obj;
			// A null or empty body is reported as a network error.
			if(request==null||request.equals("")){
				Toast.makeText(MeMyPostActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject jsonObject=new JSONObject(request);
					if(jsonObject.getString("status").equals("0")){
						JSONObject data=jsonObject.getJSONObject("data");
						JSONArray jsonArray=data.getJSONArray("reportRecordList");
						// Records are appended, not replaced: three entries add three rows to
						// whatever the list already holds.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject obj=jsonArray.getJSONObject(i);
							MePostDto mePostDto = MePostDto.obtain();
							mePostDto.setId(obj.getString("id"));
							mePostDto.setQueryTime(obj.getString("queryTime"));
							mePostDto.setReportNumber(obj.getString("reportNumber"));
							listMePostDto.add(mePostDto);
						}
						mePostAdapter.notifyDataSetChanged();
						// The list is checked after the loop, so a successful reply with no
						// records shows the "no history" toast.
						if(listMePostDto.size()==0){
							Toast.makeText(MeMyPostActivity.this,"暂无报告历史记录",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(MeMyPostActivity.this,jsonObject.getString("errorMsg"),Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

}
