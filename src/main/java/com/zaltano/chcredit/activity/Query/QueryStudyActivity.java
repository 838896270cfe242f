/*
 * Lets the user fill in and submit an education record: graduation status, degree level,
 * graduation date, city and school. init wires each row to a picker: fixed-list dialogs for status
 * and degree, a bottom wheel popup for the date, a province/city screen for the city, and a
 * server-fetched college list for the school. Every request runs on a new worker thread and passes
 * its response string to a Handler created with the activity, so JSON parsing and view updates run
 * on the main thread. A successful save waits one second and then closes the screen through
 * handleTime.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Me.GetProviceActivity;
import com.zaltano.chcredit.bean.AllListDto;
import com.zaltano.chcredit.bean.SchoolDetilDto;
import com.zaltano.chcredit.bean.SchoolName;
import com.zaltano.chcredit.utils.AlertDialogutils;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.NumericWheelAdapter;
import com.zaltano.chcredit.view.OnWheelScrollListener;
import com.zaltano.chcredit.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *快速提交-提交学历
 */
public class QueryStudyActivity extends BaseActivity {
	/**
	 * Created in init and used by getDataPick to inflate the date popup, so init must run before
	 * the date row can be tapped.
	 */
	private LayoutInflater inflater = null;
	/**
	 * year, month and day are reassigned each time getDataPick builds a popup; scrollListener and
	 * the confirm button read whichever wheels were built last.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private WheelView mins;
	private LinearLayout ll_save;
	private LinearLayout ll_study; //是否毕业
	private LinearLayout ll_high; //学历
	private LinearLayout ll_date; //毕业时间
	private LinearLayout ll_station;//所选城市
	private LinearLayout ll_school;//院校名称
	private TextView tv_school;//院校名称
	private TextView tv_city; //城市
	private TextView tv_query_state;
	private TextView tv_high;
	/**
	 * Shows the picked graduation date, either from the intent extras or from the wheel popup's
	 * confirm button.
	 */
	private TextView et_super_date;
	/**
	 * Holds only the popup currently on screen; its dismiss listener sets it back to null.
	 */
	private  PopupWindow menuWindow ;
	private SchoolDetilDto schoolDetilDto;
	/**
	 * Shown when a save starts and hidden as the first step of handle_degree, whatever the
	 * response is.
	 */
	private RollProgressbar rollProgressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_study);
		init();
	}

	/**
	 * The three picker lists all have the same shape: one blank entry, the real choices, then two
	 * more blank entries.
	 */
	private ArrayList<AllListDto> items; //是否毕业
	private ArrayList<AllListDto> items1; //选择学历
	private ArrayList<AllListDto> items2; //院校名称
	private SchoolName schoolName;

	/**
	 * Sets up the views and click listeners, builds the two fixed choice lists, then fills any
	 * fields that have non-empty values in the "schooldetil" extra.
	 */
	public void init() {
		 rollProgressbar=new RollProgressbar(this);
		   Bundle bundle = getIntent().getExtras();
		   ll_save=(LinearLayout)findViewById(R.id.ll_save);
		   tv_school=(TextView)findViewById(R.id.tv_school);
		   tv_city=(TextView)findViewById(R.id.tv_city);
		   et_super_date=(TextView)findViewById(R.id.et_super_date);
		   inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);  //关闭当前界面
			commonListBak.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 onBackPressed();
				}
			});
			tv_query_state=(TextView)findViewById(R.id.tv_query_state);
			// Five entries: blank, 毕业, 在校, blank, blank. The object al is added three times, so
			// those three positions share one instance.
			items = new ArrayList<AllListDto>();
			AllListDto al = AllListDto.obtain();
			al.setListName("  ");
			al.setFlag(false);
			items.add(al);
			AllListDto all = AllListDto.obtain();
			all.setListName("毕业");
			all.setFlag(false);
			items.add(all);
			AllListDto all1 = AllListDto.obtain();
			all1.setListName("在校");
			all1.setFlag(false);
			items.add(all1);
			items.add(al);
			items.add(al);
			
			
			// Nine entries: blank, six degree levels from 初中 to 博士, then al added twice.
			items1=new ArrayList<AllListDto>();
			AllListDto a = AllListDto.obtain();  //空格
			a.setListName("  ");
			a.setFlag(false);
			items1.add(a);
			
			AllListDto a1 = AllListDto.obtain();
			a1.setListName("初中");
			a1.setFlag(false);
			items1.add(a1);
			AllListDto a2 = AllListDto.obtain();
			a2.setListName("高中");
			a2.setFlag(false);
			items1.add(a2);
			AllListDto a3 = AllListDto.obtain();
			a3.setListName("大专");
			a3.setFlag(false);
			items1.add(a3);
			AllListDto a4 = AllListDto.obtain();
			a4.setListName("本科");
			a4.setFlag(false);
			items1.add(a4);
			AllListDto a5 = AllListDto.obtain();
			a5.setListName("硕士");
			a5.setFlag(false);
			items1.add(a5);
			AllListDto a6 = AllListDto.obtain();
			a6.setListName("博士");
			a6.setFlag(false);
			items1.add(a6);
			items1.add(al);
			items1.add(al);
			
			// Starts empty and is filled by handle each time a college list arrives.
			items2 = new ArrayList<AllListDto>();
			ll_study= (LinearLayout)findViewById(R.id.ll_study);
			ll_high=(LinearLayout)findViewById(R.id.ll_high);
			tv_high=(TextView)findViewById(R.id.tv_high);
			 //毕业信息点击事件
			 ll_study.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 // The dialog gets the list and the TextView, so the picked status goes
						 // straight into tv_query_state.
						 AlertDialogutils.ToastListDialog(QueryStudyActivity.this,items,tv_query_state);	
					}
				});
				
				//学历
				ll_high.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {				
						AlertDialogutils.ToastListDialog(QueryStudyActivity.this,items1,tv_high);	
					}
				});
				
				//毕业时间
				ll_date=(LinearLayout)findViewById(R.id.ll_date);
				ll_date.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Each tap inflates a new wheel view and a new PopupWindow.
						showPopwindow(getDataPick());
					}
				});
				
				ll_station=(LinearLayout)findViewById(R.id.ll_station);
				ll_station.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The activity is started only when isFastClick returns false. Request
						// code 0 equals BEGIN_CODE, which is the case onActivityResult handles.
						if (!ViewUtils.isFastClick()) {
						Intent intent = new Intent(QueryStudyActivity.this,GetProviceActivity.class);
						startActivityForResult(intent, 0);
						}
					}
				});
				
				ll_school=(LinearLayout)findViewById(R.id.ll_school);
				ll_school.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (!ViewUtils.isFastClick()) {
						// The college query uses whatever tv_city shows right now, including the 市
						// suffix added in onActivityResult.
						String url = HttpParamss.getSchoolCityParams("http://203.0.113.10:38082/api/getCollege",tv_city.getText().toString());
						HttpShoolCity(url);
						System.out.println("-------url-----------"+url);
					}
				}
				});
				
				ll_save.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (!ViewUtils.isFastClick()) {
					   // "去选择" is the placeholder that onActivityResult puts back after a city
					   // change. While it shows, the save is refused and no request is sent.
					   if(tv_school.getText().toString().equals("去选择")){
						   Toast.makeText(QueryStudyActivity.this, "请完善“院校名称”后提交", Toast.LENGTH_SHORT).show();
					   }else{
						   rollProgressbar.showProgressBar("");
					   // The four values are sent as the TextViews display them, so unpicked
					   // fields are sent with their current text.
					   String url = HttpParamss.getDegreeParams("http://203.0.113.10:38082/api/saveDegree",tv_school.getText().toString(),tv_query_state.getText().toString(),tv_high.getText().toString(),
							   et_super_date.getText().toString());
					   HttpSaveDegree(url);
					   System.out.println("-------url------"+url+"-----"+tv_school.getText().toString());
					  }
					}
					}
				});
				// Prefills only fields that are non-empty according to ViewUtils.isNull, so layout
				// defaults remain for the rest.
				if(bundle!=null){
					 schoolDetilDto = (SchoolDetilDto) bundle.getSerializable("schooldetil");
					  if(!ViewUtils.isNull(schoolDetilDto.getName())){
						  tv_school.setText(schoolDetilDto.getName());
					  }
					  if(!ViewUtils.isNull(schoolDetilDto.getCity())){
						  tv_city.setText(schoolDetilDto.getCity());
					  }
					  if(!ViewUtils.isNull(schoolDetilDto.getDegreename())){
						  tv_high.setText(schoolDetilDto.getDegreename());
					  }
					  if(!ViewUtils.isNull(schoolDetilDto.getGraduation())){
						  tv_query_state.setText(schoolDetilDto.getGraduation());
					  }
					  if(!ViewUtils.isNull(schoolDetilDto.getGraduationtime())){
						  et_super_date.setText(schoolDetilDto.getGraduationtime());
					  }
				  }
	}
		//改变日视图的事件
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        	
        }
        public void onScrollingFinished(WheelView wheel) {
        	 // Wheel positions are offsets: year position 74 is 2024, and month position 1 is
        	 // February.
        	 int n_year = year.getCurrentItem() + 1950;
             int n_month = month.getCurrentItem() + 1;
        	initDay(n_year,n_month);
        }
    };
	// 按年、月重新设置日滚轮的天数
	private void initDay(int arg1, int arg2) {
		// Replaces the day wheel's whole adapter with days 1..N shown as two digits, for example
		// 01..29 for February 2024.
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
		       
	}

	/**
	 * Builds the three date wheels set to today and hooks the confirm and cancel buttons. The
	 * caller must show the returned view with showPopwindow, because both buttons dismiss
	 * menuWindow.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the current year, so position p means year 1950 + p.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, curYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
        
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		day = (WheelView) view.findViewById(R.id.day);
		// The day adapter has to exist before day.setCurrentItem below, and it is sized for the
		// current month, so today's date fits.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		// 设置当前的值
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		TextView bt = (TextView) view.findViewById(R.id.set);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 获取当前滚动轮上的值
				String str = year.getCurrentItem() + 1950 + "-" + (month.getCurrentItem() + 1) + "-"
						+ (day.getCurrentItem() + 1);
				et_super_date.setText(str);
				menuWindow.dismiss();
				
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	private void showPopwindow(View view) {
		// 创建一个PopuWidow对象
		menuWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		// Without a background drawable the popup does not react to outside touches or back, so it
		// could not be closed that way.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件
		// 设置显示的位置
		menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Setting menuWindow to null here means the field refers to a popup only while one is
		// showing.
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				menuWindow = null;

			}
		});
	}

	/**
	 * 根据年 , 月 获得当月的 日 数
	 */
	private int getDay(int year, int month) {
		// 30 is the starting value. The month switch always overwrites it.
		int day = 30;
		boolean flag = false;
		// A year counts as leap when it divides evenly by 4: 2024 % 4 == 0 gives true and 2023
		// gives false.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			// February is 29 days in leap years and 28 otherwise. Months 4, 6, 9 and 11 fall to
			// the default of 30.
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	
	/**
	 * Receives responses posted by HttpCity. A status of "0" causes no UI change; any other status
	 * shows errorMsg.
	 */
	Handler handle_city = new Handler() {  //城市异步
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			// A null or empty body, which the worker passes on unchanged, counts as a network
			// error just as unparsable JSON does.
			if (null != response && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String flag = jsonObject.getString("status");
					if (!flag.equals("0")) {
						Toast.makeText(QueryStudyActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QueryStudyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
			} else {
				Toast.makeText(QueryStudyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
		}
	};
	
	/**
	 * Receives the college list from HttpShoolCity. On status "0" it rebuilds items2 from
	 * data.college and opens a picker that writes the chosen name into tv_school.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (null != response && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String flag = jsonObject.getString("status");
					if (flag.equals("0")) {
						JSONObject jsonObject_data = jsonObject.getJSONObject("data");
						JSONArray  jsonArray_colleges=jsonObject_data.getJSONArray("college");  //院校名称
						schoolName = SchoolName.obtain();
						// The array is sized from the JSON array first. schoolName receives that
						// same array reference, so it ends up holding every name.
						String[] str = new String[jsonArray_colleges.length()];
						for(int i=0;i<jsonArray_colleges.length();i++){
						 str[i]=(String)jsonArray_colleges.getString(i);
					       schoolName.setStr(str);
						}	
                       
			               // items2 is cleared before refilling, so asking again after a city
			               // change does not append to the previous list.
			               items2.clear();
							AllListDto a = AllListDto.obtain();  //空格
							a.setListName("  ");
							a.setFlag(false);
							items2.add(a);
						for(int i=0;i<str.length;i++){
							AllListDto a6 = AllListDto.obtain();
							a6.setListName(str[i]);
							a6.setFlag(false);
							items2.add(a6);
						}
						 // The same blank object a is added at the start and twice at the end,
						 // matching the padding used in items and items1.
						 items2.add(a);
						 items2.add(a);
						 AlertDialogutils.ToastListDialog(QueryStudyActivity.this,items2,tv_school);	
					} else {
						Toast.makeText(QueryStudyActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QueryStudyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
			} else {
				Toast.makeText(QueryStudyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
		}
	};
	
	/**
	 * Receives the saveDegree response. The progress bar is hidden before the body is checked, so
	 * it disappears on every path, including failures.
	 */
	Handler handle_degree = new Handler() {
		public void handleMessage(Message msg) {
			rollProgressbar.disProgressBar();
			String response = (String) msg.obj;
			System.out.println("----------response----------" + response);
			if (null != response && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String flag = jsonObject.getString("status");
					if (flag.equals("0")) {
							// On success nothing is shown here. superTime closes the screen one
							// second later.
							superTime();
					} else {
						Toast.makeText(QueryStudyActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QueryStudyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
			} else {
				Toast.makeText(QueryStudyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
		}
	};
	
	/**
	 * Sends a POST to path on a new thread and delivers the raw response string, which may be
	 * null, to handle_city.
	 */
	public void HttpCity(final String path) {    //城市异步
		   new Thread( new Runnable() {  
	            public void run() {  
	              String response =CiInfoHttpConnect.sendPublicPost(path);
	                Message message=handle_city.obtainMessage();  
	                message.obj=response;  
	                handle_city.sendMessage(message);  
	            }  
	        }).start();  
	}  
	
	/**
	 * Same pattern as HttpCity, but the response goes to handle for the college picker.
	 */
	public void HttpShoolCity(final String path) {    //院校列表异步
		   new Thread( new Runnable() {  
	            public void run() {  
	              String response =CiInfoHttpConnect.sendPublicPost(path);
	                Message message=handle.obtainMessage();  
	                message.obj=response;  
	                handle.sendMessage(message);  
	            }  
	        }).start();  
	}  
	
	/**
	 * Same pattern, with the response going to handle_degree. Each tap on save that passes the
	 * checks starts its own thread.
	 */
	public void HttpSaveDegree(final String path) {    //保存学历异步
		   new Thread( new Runnable() {  
	            public void run() {  
	              String response =CiInfoHttpConnect.sendPublicPost(path);
	                Message message=handle_degree.obtainMessage();  
	                message.obj=response;  
	                handle_degree.sendMessage(message);  
	            }  
	        }).start();  
	}  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code BEGIN_CODE (0), which the city row uses, is handled. Missing data or
		// extras leaves the fields as they are.
		switch (requestCode) {
		case BEGIN_CODE:
		Bundle bundle = data != null ? data.getExtras() : null;
		if(bundle!=null){
			String cityName= bundle.getString("cityName");
			// The returned city gets 市 appended, and the school is reset to the placeholder, so a
			// school from the old city cannot be saved until a new one is picked.
			tv_city.setText(cityName+"市");
			tv_school.setText("去选择");
			}
			break;
		}
	}
	
	/**
	 * Sleeps one second on a worker thread, then sends what = 1 to handleTime. If interrupted, it
	 * sends nothing and the screen stays open.
	 */
	public void superTime(){       //延时关闭当前界面
        Thread thread=new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    Message message=handleTime.obtainMessage();  
                    message.what=1;
                    handleTime.sendMessage(message);  
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
    
private Handler handleTime=new Handler(){
    	
    	public void handleMessage(Message msg){
    		// The sender sets what to 1, which equals END_CODE, so the activity finishes. Any
    		// other value is ignored.
    		if (msg.what == END_CODE) {
    		    finish();		    		   
    		} 
    	}
    };

	/**
	 * BEGIN_CODE matches the literal 0 used in startActivityForResult, and END_CODE matches the
	 * literal 1 that superTime sets.
	 */
	private static final int BEGIN_CODE = 0;
	private static final int END_CODE = 1;
}
