/*
 * Fetches a report from a server and shows it on screen. On creation, init wires the views and
 * starts a request on a background thread. The handle Handler then parses the JSON reply on the
 * main thread into the shared queryPostDto, writes its fields into the text views and refreshes
 * the record list. The adapter, getJSON and the DTO all share one record list, so appending to it
 * and then calling notifyDataSetChanged is how new rows appear. Header rows toggle their sections
 * through boolean flags paired with an icon. The save row sends a second request carrying the
 * stored e-mail, and on success the screen closes one second later through superTime and
 * handleTime.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Me.MeEmailActivity;
import com.zaltano.chcredit.adapter.QueryPostAdapter;
import com.zaltano.chcredit.bean.CreditRecordDto;
import com.zaltano.chcredit.bean.QueryPostDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeMyPostDetilActivity extends BaseActivity{
	private ArrayList<CreditRecordDto> listCreditRecordDto ;
	private LinearLayout ll_record_layout;
	private LinearLayout ll_xiala;
	private ListView lv_query_post;
	private LinearLayout ll_record;
	private ImageView iv_xiala_list;
	private LinearLayout ll_base;
	private QueryPostAdapter queryPostAdapter;
	/**
	 * True while the record list is clipped to at most five rows. The iv_xiala click flips it
	 * together with roteFlag, so the arrow's turn matches the list's state.
	 */
	private boolean flag = true;
	private boolean recordFlag = true;
	/**
	 * Each of baseFlag, jiuFlag and messageFlag is true while its section is hidden, so the first
	 * click on its header shows it. The header icon becomes grzk when the section is open and gr
	 * when it is shut.
	 */
	private boolean baseFlag = true;
	private boolean jiuFlag = true;
	private boolean messageFlag = true;
	/**
	 * True while the arrow sits at its start angle. It decides whether the next turn runs from 0
	 * to 180 or from 180 to 360 degrees.
	 */
	private boolean roteFlag = true;
	private RollProgressbar rollProgressbar;
	private LinearLayout ll_base_xiala;
	private LinearLayout ll_mes;
	private LinearLayout ll_jiu;
	
	private LinearLayout ll_message;
	private ImageView iv_base;
	private ImageView iv_jiu;
	private ImageView iv_message;
	private ImageView iv_xiala;
	private LinearLayout ll_gr;
	private TextView tv_state;
	private LinearLayout ll_save;
	/**
	 * Built afresh in onResume rather than in init, so it is set by the time the screen takes
	 * clicks on the save row.
	 */
	private DialogUtilsss dialog;
	//下拉
	private TextView workingAddress;
	private TextView majorProfessional;
	private TextView workTime;
	private TextView accupation;
	private TextView aptitude;
	private TextView age;
	private TextView ethnicity;
	private TextView maritalStatus;
	private TextView gender;
	private TextView degrees;
	private TextView censusRegisterProperty;
	private TextView residentialAddress;
	private TextView domicilePlace;
	
	private TextView tv_query_time; //查询时间
	private TextView tv_query_postnum; 
	private TextView tv_query_name; 
	private TextView tv_query_idnum; 
	private TextView tv_query_phone; 
	private TextView tv_felei; 
	private TextView tv_query_score; 
	private TextView tv_query_grades; 
	private TextView tv; 
	private ImageView iv_right;
	private LinearLayout ll_zhankai;

	/**
	 * Holds the parsed report. Its record list is the one the adapter displays and the one getJSON
	 * appends to.
	 */
	private QueryPostDto queryPostDto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_mypost);
		
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		dialog = new DialogUtilsss(MeMyPostDetilActivity.this);
	}
	public void init(){
		iv_xiala = (ImageView)findViewById(R.id.iv_xiala);
		
		workingAddress = (TextView)findViewById(R.id.workingAddress);
		majorProfessional = (TextView)findViewById(R.id.majorProfessional);
		workTime = (TextView)findViewById(R.id.workTime);
		accupation = (TextView)findViewById(R.id.accupation);
		aptitude = (TextView)findViewById(R.id.aptitude);
		age = (TextView)findViewById(R.id.age);
		ethnicity = (TextView)findViewById(R.id.ethnicity);
		maritalStatus = (TextView)findViewById(R.id.maritalStatus);
		gender = (TextView)findViewById(R.id.gender);
		degrees = (TextView)findViewById(R.id.degrees);
		censusRegisterProperty = (TextView)findViewById(R.id.censusRegisterProperty);
		residentialAddress = (TextView)findViewById(R.id.residentialAddress);
		domicilePlace = (TextView)findViewById(R.id.domicilePlace);
		iv_jiu = (ImageView)findViewById(R.id.iv_jiu);
		iv_message = (ImageView)findViewById(R.id.iv_message);
		iv_base = (ImageView)findViewById(R.id.iv_base);
		ll_base = (LinearLayout)findViewById(R.id.ll_base);
		ll_message = (LinearLayout)findViewById(R.id.ll_message);
		ll_mes = (LinearLayout)findViewById(R.id.ll_mes);
		ll_base_xiala = (LinearLayout)findViewById(R.id.ll_base_xiala);
		ll_gr = (LinearLayout)findViewById(R.id.ll_gr);
		ll_jiu = (LinearLayout)findViewById(R.id.ll_jiu);
		ll_zhankai = (LinearLayout)findViewById(R.id.ll_zhankai);
		
		rollProgressbar = new RollProgressbar(MeMyPostDetilActivity.this);
		// The empty list is attached to the DTO before the adapter is built, so the adapter and
		// getJSON both reach the same list through getListCreditRecordDto.
		queryPostDto = QueryPostDto.obtain();
		this.listCreditRecordDto = new ArrayList<CreditRecordDto>();
		queryPostDto.setListCreditRecordDto(listCreditRecordDto);
		tv_query_time = (TextView)findViewById(R.id.tv_query_time);
		tv_query_postnum = (TextView)findViewById(R.id.tv_query_postnum);
		tv_query_name = (TextView)findViewById(R.id.tv_query_name);
		tv_query_phone = (TextView)findViewById(R.id.tv_query_phone);
		tv_query_score = (TextView)findViewById(R.id.tv_query_score);
		tv_query_grades = (TextView)findViewById(R.id.tv_query_grades);
		tv_query_idnum = (TextView)findViewById(R.id.tv_idCare);
		tv_felei = (TextView)findViewById(R.id.tv_felei);
		iv_right = (ImageView)findViewById(R.id.iv_right);
		
	ll_record = (LinearLayout)findViewById(R.id.ll_record);
	ll_record_layout = (LinearLayout)findViewById(R.id.ll_record_layout);
	
	ll_xiala = (LinearLayout)findViewById(R.id.ll_xiala);
	LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
	commonListBak.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
	});
	
	lv_query_post = (ListView)findViewById(R.id.lv_query_post);
	queryPostAdapter = new QueryPostAdapter(MeMyPostDetilActivity.this, queryPostDto.getListCreditRecordDto());
	lv_query_post.setAdapter(queryPostAdapter);
	// The reply is handled on the main thread only after init returns, so the views found further
	// down are set by the time handle uses them. Until then the text views and the list stay
	// empty.
	String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getCreditReport");
	HTTPReplace(url);
	ll_save = (LinearLayout)findViewById(R.id.ll_save);
	ll_save.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// isFastClick keeps a repeated tap from sending the request twice. With no stored
			// e-mail, the user is offered MeEmailActivity instead of a send.
			if(!ViewUtils.isFastClick()) {
				if(ViewUtils.isNull(MyApplication.getInstance().Email)) {
					dialog.show("提示", "请先设置邮箱", R.drawable.ic_launcher, "设置", "取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(MeMyPostDetilActivity.this,MeEmailActivity.class);
							startActivity(intent);
							dialog.diss();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.diss();
						}
					});
				}else {
					// The spinner shown here is dismissed at the top of handlePost, before any
					// branch of the reply handling.
					rollProgressbar.showProgressBar("");
					String url = HttpParamss.getEmail("http://203.0.113.10:38082/api/getCreditReport",MyApplication.getInstance().Email);
					HTTPPost(url);
				}
			}
		}
	});
	ll_base_xiala.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(baseFlag) {
				Log.e("---2222222---", "1111111");
				ll_base.setVisibility(View.VISIBLE);
				baseFlag = false;
				iv_base.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
			}else {
				Log.e("---2222222---", "222222");
				ll_base.setVisibility(View.GONE);
				baseFlag = true;
				iv_base.setImageDrawable(getResources().getDrawable(R.drawable.gr));
			}
		}
	});
	ll_zhankai.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.e("---2222222---", "111111");
			// Sets the same grzk background on every click; there is no state that switches it
			// back.
			iv_right.setBackground(getResources().getDrawable(R.drawable.grzk));
		}
	});
	ll_gr.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(jiuFlag) {
				ll_jiu.setVisibility(View.VISIBLE);
				jiuFlag = false;
				iv_jiu.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
			}else {
				ll_jiu.setVisibility(View.GONE);
				jiuFlag = true;
				iv_jiu.setImageDrawable(getResources().getDrawable(R.drawable.gr));
			}
		}
	});
	ll_message.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(messageFlag) {
				ll_mes.setVisibility(View.VISIBLE);
				messageFlag = false;
				iv_message.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
			}else {
				ll_mes.setVisibility(View.GONE);
				messageFlag = true;
				iv_message.setImageDrawable(getResources().getDrawable(R.drawable.gr));
			}
		}
	});
	iv_xiala.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// When flag is true the list is clipped, so this branch expands it to every row's
			// height, and the else branch clips it back to five rows. notifyDataSetChanged runs
			// first so the measuring pass sees the current data.
			if(flag) {
				flag = false;
				queryPostAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildrenss(lv_query_post);
			}else {
				flag = true;
				queryPostAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(lv_query_post);
			}
			if(roteFlag) {
				//New RotateAnimation对象旋转控件的角度为180度
				RotateAnimation roate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				//动画时间
				roate.setDuration(500);
				//保持动画结束效果
				roate.setFillAfter(true);
				//动画执行
				iv_xiala.startAnimation(roate);
				roteFlag = false;
			}else {
				//New RotateAnimation对象旋转控件的角度为180度返回原视图
				RotateAnimation roate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				//动画时间
				roate.setDuration(500);
				//保持动画结束效果
				roate.setFillAfter(true);
				//动画执行
				iv_xiala.startAnimation(roate);
				roteFlag = true;
			}
		}
	});
	}
	
	/**
	 * 发送请求
	 * @param url
	 */
	private void HTTPReplace(String url){
	  // The network call runs off the main thread. The reply string, which may be null, travels in
	  // message.obj to handle, which runs on the main thread that created it.
	  new Thread(new Runnable() {
	    @Override
	    public void run() {
	     String resquest = CiInfoHttpConnect.sendPublicPost(url);
	     Message message = handle.obtainMessage();// 由消息池中返回一个消息
	     message.obj = resquest;
	     handle.sendMessage(message);
	    }
	   }).start();
	}
	/**
	 * Same threading as HTTPReplace, but the reply goes to handlePost, which never touches
	 * queryPostDto.
	 */
	private void HTTPPost(String url){
		  new Thread(new Runnable() {
		    @Override
		    public void run() {
		     String resquest = CiInfoHttpConnect.sendPublicPost(url);
		     Message message = handlePost.obtainMessage();// 由消息池中返回一个消息
		     message.obj = resquest;
		     handlePost.sendMessage(message);
		    }
		   }).start();
		}
	/**
	 * A null or empty reply and any JSONException, including one from a missing status key, all
	 * show the same network-error toast. Only a status of "0" fills the screen.
	 */
	Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			if(response!=null && !response.equals("")){
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getJSON fills queryPostDto before the views read from it. A status of "0"
					// with no data object leaves the DTO as it was, because getJSON only logs that
					// exception.
					if(jsonObject.getString("status").equals("0")){
						getJSON(response);
						tv_query_time.setText(queryPostDto.getQueryTime());
						tv_query_postnum.setText(queryPostDto.getReportNumber());
						tv_query_score.setText(queryPostDto.getFzvalue());
						tv_query_grades.setText(queryPostDto.getCxstarlevel());
						tv_query_name.setText(queryPostDto.getName());
						tv_query_idnum.setText(queryPostDto.getIdnumber());
						tv_query_phone.setText(queryPostDto.getMobile());
						tv_felei.setText(queryPostDto.getCxdengji());
						
						age.setText(queryPostDto.getAge());
						ethnicity.setText(queryPostDto.getEthnicity());
						maritalStatus.setText(queryPostDto.getMaritalStatus());
						gender.setText(queryPostDto.getGender());
						degrees.setText(queryPostDto.getDegrees());
						censusRegisterProperty.setText(queryPostDto.getCensusRegisterProperty());
						residentialAddress.setText(queryPostDto.getResidentialAddress());
						domicilePlace.setText(queryPostDto.getDomicilePlace());
						workingAddress.setText(queryPostDto.getWorkingAddress());
						majorProfessional.setText(queryPostDto.getMajorProfessional());
						workTime.setText(queryPostDto.getWorkTime());
						accupation.setText(queryPostDto.getAccupation());
						aptitude.setText(queryPostDto.getAptitude());
						queryPostAdapter.notifyDataSetChanged();
						// Uses the clipped five-row height, which matches flag's starting value of
						// true.
						setListViewHeightBasedOnChildren(lv_query_post);
					}else {
						Toast.makeText(MeMyPostDetilActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMyPostDetilActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(MeMyPostDetilActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	Handler handlePost = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the reply is inspected, so the spinner closes on the success, error
			// and network-failure paths alike.
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			if(response!=null && !response.equals("")){
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getString("status").equals("0")){
						// On success the server's errorMsg text is shown as the notice, then
						// superTime closes the screen after one second.
						Toast.makeText(MeMyPostDetilActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
						superTime();
					}else {
						Toast.makeText(MeMyPostDetilActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MeMyPostDetilActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(MeMyPostDetilActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	/**
	 * Copies fields from the data object with optString, which yields an empty string for absent
	 * keys, so missing fields show as blank text. Records are appended to the existing list
	 * without clearing it. A JSONException, such as from a missing data object or a non-object
	 * array entry, stops parsing where it occurred and is only logged, keeping any records already
	 * added.
	 */
	public void getJSON(String request){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(request);
			JSONObject data = jsonObject.getJSONObject("data");
			queryPostDto.setCxdengji(data.optString("cxdengji"));
			queryPostDto.setCxstarlevel(data.optString("cxstarlevel"));
			queryPostDto.setFzvalue(data.optString("fzvalue"));
			queryPostDto.setIdnumber(data.optString("idnumber"));
			queryPostDto.setMobile(data.optString("mobile"));
			queryPostDto.setName(data.optString("name"));
			queryPostDto.setQueryTime(data.optString("queryTime"));
			queryPostDto.setReportNumber(data.optString("reportNumber"));
			
			queryPostDto.setAge(data.optString("age"));
			queryPostDto.setEthnicity(data.optString("ethnicity"));
			queryPostDto.setMaritalStatus(data.optString("maritalStatus"));
			queryPostDto.setGender(data.optString("gender"));
			queryPostDto.setDegrees(data.optString("degrees"));
			queryPostDto.setCensusRegisterProperty(data.optString("censusRegisterProperty"));
			queryPostDto.setResidentialAddress(data.optString("residentialAddress"));
			queryPostDto.setDomicilePlace(data.optString("domicilePlace"));
			queryPostDto.setWorkingAddress(data.optString("workingAddress"));
			queryPostDto.setMajorProfessional(data.optString("majorProfessional"));
			queryPostDto.setWorkTime(data.optString("workTime"));
			queryPostDto.setAccupation(data.optString("accupation"));
			queryPostDto.setAptitude(data.optString("aptitude"));
			queryPostDto.setAttachments(data.optString("attachments"));
			JSONArray jsonArray = data.optJSONArray("listCreditRecord");
			// Because of the null check in the loop condition, a missing or non-array
			// listCreditRecord yields no rows.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				CreditRecordDto creditRecordDto = CreditRecordDto.obtain();
				creditRecordDto.setApprovedate(js.optString("approvedate"));
				// Both setCreditrule and setXxnr read the xxnr key, and setFzvalue reads fwValue.
				creditRecordDto.setCreditrule(js.optString("xxnr"));
				creditRecordDto.setFzvalue(js.optString("fwValue"));
				creditRecordDto.setDescr(js.optString("descr"));
				creditRecordDto.setShYJ(js.optString("shYJ"));
				creditRecordDto.setXxnr(js.optString("xxnr"));
				creditRecordDto.setXxydw(js.optString("xxydw"));
				queryPostDto.getListCreditRecordDto().add(creditRecordDto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 划过显示区域设置listview的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildrenss(ListView listView) {
	      if(listView ==null)return;

	      ListAdapter listAdapter = listView.getAdapter();
	      if(listAdapter ==null)return;

	      int totalHeight =0;

	      for(int i =0, len = listAdapter.getCount(); i < len; i++){//listAdapter.getCount()返回数据项的数目
	          View listItem = listAdapter.getView(i,null, listView);
	          // Passing 0 for both specs means an unspecified size, so each row reports its
	          // natural height rather than one limited by the list.
	          listItem.measure(0,0);//计算子项View 的宽高
	          totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
	      }

	      ViewGroup.LayoutParams params = listView.getLayoutParams();
	      params.height = totalHeight +(listView.getDividerHeight()*(listAdapter.getCount()-1));

	      listView.setLayoutParams(params);
	  }
	/**
	 * Works like the method above but stops after the fifth row: the break fires once i passes 3,
	 * after index 4 has been added. The divider count is min(count, 5) − 1, floored at 0. Example:
	 * eight rows of 100 px with a 2 px divider give 500 + 4 × 2 = 508 px, and an empty adapter
	 * gives 0.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	     if(listView ==null)return;

	     ListAdapter listAdapter = listView.getAdapter();
	     if(listAdapter ==null)return;

	     int totalHeight =0;

	     for(int i =0, len = listAdapter.getCount(); i < len; i++){//listAdapter.getCount()返回数据项的数目
	         View listItem = listAdapter.getView(i,null, listView);
	         listItem.measure(0,0);//计算子项View 的宽高
	         totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
	         if(i>3){
	        	 break;
	         }
	     }

	     ViewGroup.LayoutParams params = listView.getLayoutParams();
	     params.height = totalHeight +(listView.getDividerHeight()*Math.max(Math.min(listAdapter.getCount(), 5)-1, 0));

	     listView.setLayoutParams(params);
	 }
	/**
	 * Waits one second on a background thread, then posts what = 1 to handleTime, which calls
	 * finish on the main thread. If the sleep is interrupted, no message is sent and the screen
	 * stays open.
	 */
	public void superTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1 * 1000);
					Message message = handleTime.obtainMessage();// 由消息池中返回一个消息
					message.what = 1;
					handleTime.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Only what == 1 finishes the activity; handleTime ignores any other message.
	 */
	private Handler handleTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				finish();
			}
		}
	};
}
