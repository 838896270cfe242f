/*
 * Displays or edits the user's driver licence details, depending on the "style" extra. With style
 * "get" the screen is read-only: pickers and the save row are hidden, a receiver for the "base"
 * broadcast is registered and the licence is fetched. The edit label then opens a second instance
 * of this activity with style "save" and the fetched MeDriverDto, whose fields are prefilled and
 * posted by the save row. HTTPBase sends each request on a background thread and tags the reply
 * with count. The shared handle Handler then either fills the views (1) or, after a save,
 * broadcasts "base" and closes, which makes the read-only screen refetch.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.MeDriverDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.DropEditText;
import com.zaltano.chcredit.view.NumericWheelAdapter;
import com.zaltano.chcredit.view.OnWheelScrollListener;
import com.zaltano.chcredit.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶证认证
 * 
 */
public class MeDriverLicenseActivity extends BaseActivity {
	/**
	 * Holds the licence last fetched in read-only mode, or the one passed in for editing. It is
	 * null until a fetch fills it, and it is handed on when the edit label is tapped.
	 */
	private MeDriverDto meDriverDto;
	private LayoutInflater inflater = null;
	private DropEditText de_me_isdriver,de_me_type,de_me_date;
	private EditText et_me_engineNumber, et_super_date, et_me_da;
	private LinearLayout lld, ll_me_base;
	private ImageView iv_super_date;
	private TextView tv_bj;
	/**
	 * The date popup currently shown; set to null on dismiss.
	 */
	private PopupWindow menuWindow;
	/**
	 * Wheels of the date popup, reassigned each time getDataPick builds a new picker and read by
	 * the scroll listener and the confirm button.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private WheelView mins;
	/**
	 * Mode from the launch extras: "get" means read-only display, and other values mean editing.
	 */
	private String style;
	/**
	 * Copied into message.what by HTTPBase. It is 1 in read-only mode so replies fill the views,
	 * and 2 after a DTO is loaded for editing. Any value other than 1 makes a successful reply
	 * count as a save.
	 */
	private int count;
	/**
	 * The licence-valid choice sent with the save request; true when the first field reads "是".
	 */
	private boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_driver);
		init();
	}

	public void init() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			style = bundle.getString("style");
		}

		LinearLayout commonListBak = (LinearLayout) this.findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		lld = (LinearLayout) findViewById(R.id.lld);
		et_me_engineNumber = (EditText) findViewById(R.id.et_me_engineNumber);
		et_me_da = (EditText) findViewById(R.id.et_me_da);
		ll_me_base = (LinearLayout) findViewById(R.id.ll_me_base);
		tv_bj = (TextView) findViewById(R.id.tv_bj);
		et_super_date = (EditText) findViewById(R.id.et_super_date);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		//驾照是否有效
		de_me_isdriver = (DropEditText) findViewById(R.id.de_me_isdriver);
		// Each adapter builds a fresh TextView per row and ignores convertView. The entries carry
		// trailing spaces, and the save path trims the field texts before using them.
		de_me_isdriver.setAdapter(new BaseAdapter() {
			private List<String> mList = new ArrayList<String>() {
				{
					add("是                   ");
					add("否                     ");
				}
			};

			@Override
			public int getCount() { 
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(MeDriverLicenseActivity.this);
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.gggg));
				tv.setText(mList.get(position));
				return tv;
			}
		},"700",lld);
		//驾驶证类型
		de_me_type = (DropEditText) findViewById(R.id.de_me_type);
		de_me_type.setAdapter(new BaseAdapter() {
			private List<String> mList = new ArrayList<String>() {
				{
					add("A1                   ");
					add("A2                     ");
					add("A3                   ");
					add("B                     ");
					add("B1                   ");
                    add("B2                    ");
                    add("C                   ");
                    add("C1                     ");
					add("C2                   ");
					add("C3                     ");
					add("C4                   ");
					add("D                     ");
					add("DG                   ");
					add("E                     ");
					add("EG                   ");
					add("EZ                     ");
					add("F                   ");
					add("GC3                    ");
					add("GC4                   ");
					add("M                     ");
					add("N                   ");
					add("P                     ");
				}
			};

			@Override
			public int getCount() { 
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(MeDriverLicenseActivity.this);
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.gggg));
				tv.setText(mList.get(position));
				return tv;
			}
		},"4",null);
		//有效期限
		de_me_date = (DropEditText) findViewById(R.id.de_me_date);
		de_me_date.setAdapter(new BaseAdapter() {
			private List<String> mList = new ArrayList<String>() {
				{
					add("6年                  ");
					add("12年                     ");
					add("长期                     ");
				}
			};

			@Override
			public int getCount() { 
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(MeDriverLicenseActivity.this);
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.gggg));
				tv.setText(mList.get(position));
				return tv;
			}
		},"4",null);
		iv_super_date = (ImageView) findViewById(R.id.iv_super_date);
		iv_super_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopwindow(getDataPick());
			}
		});
		// Opens this same activity in edit mode, carrying the current DTO; the launch is skipped
		// whenever ViewUtils.isFastClick() returns true.
		tv_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(MeDriverLicenseActivity.this, MeDriverLicenseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("style", "save");
					bundle.putSerializable("dto", meDriverDto);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        ll_me_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ViewUtils.isFastClick()) {
                	// Trimming lets padded text still match "是"; any other text, including empty,
                	// sends false.
                	if(de_me_isdriver.getText().toString().trim().equals("是")){
                		flag = true;
					}else{
						flag = false ;
					}
                     // The issue date is sent untrimmed and the other field texts trimmed;
                     // HttpParamss builds the request URL from these values.
                     String url = HttpParamss.getDriverCar("http://203.0.113.10:38082/api/saveDriverLicense",flag,et_me_engineNumber.getText().toString().trim(),et_me_da.getText().toString().trim(),et_super_date.getText().toString(),de_me_type.getText().toString().trim(),de_me_date.getText().toString().trim(),"");
                    HTTPBase(url);
                }
            }
        });
		// Read-only mode: the receiver registered here is unregistered in onDestroy under the same
		// condition, and count = 1 makes the fetch reply fill the views.
		if (style.equals("get")) {  
			regisReceive();
			count = 1;
			iv_super_date.setVisibility(View.GONE);
			de_me_isdriver.setGone();
			de_me_type.setGone();
			de_me_date.setGone();
			ll_me_base.setVisibility(View.GONE);
			et_me_engineNumber.setEnabled(false);
			et_me_da.setEnabled(false);
			et_me_engineNumber.setHint("");
			et_me_da.setHint("");
			String url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getDriverLicense");
			HTTPBase(url);
		} else {
			// Edit mode: count becomes 2 only when a DTO arrived, otherwise it stays 0. Either
			// way, a successful save reply takes the broadcast-and-close branch.
			Bundle bundles = getIntent().getExtras();
			if (bundles != null) {
				meDriverDto = (MeDriverDto) bundles.getSerializable("dto");
				if (meDriverDto != null) {
					// The server's flag is a string; only the exact text "true" shows 是.
					if(meDriverDto.getFlag().equals("true")){
						de_me_isdriver.setText("是");
					}else{
                        de_me_isdriver.setText("否");
					}
					et_me_engineNumber.setText(meDriverDto.getLicenseNumber());
					et_me_da.setText(meDriverDto.getFileNumber());
					et_super_date.setText(meDriverDto.getIssueDate());
					de_me_type.setText(meDriverDto.getType());
					de_me_date.setText(meDriverDto.getPeriod());
					tv_bj.setVisibility(View.GONE);
					count = 2;
				}
			}
			tv_bj.setVisibility(View.GONE);
		}
	}
 
	// 设置日期pop
	private void showPopwindow(View view) {
		// A full-width, content-high popup centred horizontally; it is made focusable so it takes
		// input focus while shown.
		menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);// 获取焦点
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Cleared so no stale window is kept; the buttons only call dismiss while the
				// popup is showing.
				menuWindow = null;
			}
		});
	}

	// 添加滚动事件
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
		}
	};

	private void initDay(int arg1, int arg2) {
		// The day wheel spans 1 to the month's length, shown with two-digit padding; for example,
		// month 4 gives 01 to 30.
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	}

	// 获取时间
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		// 月份从0开始
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);

		View view = inflater.inflate(R.layout.datapick, null);

		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the current year, so setCurrentItem(curYear - 1950) below selects
		// this year.
		year.setAdapter(new NumericWheelAdapter(1950, curYear));
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day range is built for the current month before the wheel positions are set, so
		// curDate - 1 is in range.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indices are mapped back by the same offsets and joined without zero padding; for
				// example, month index 2 and day index 4 end the text with "-3-5".
				String str = (year.getCurrentItem() + 1950) + "-" + (month.getCurrentItem() + 1) + "-"
						+ (day.getCurrentItem() + 1) ;
				et_super_date.setText(str);
				menuWindow.dismiss();
			}
		});

		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	private int getDay(int year, int month) {
		// A year counts as leap whenever year % 4 == 0, and February then gets 29 days, otherwise
		// 28. Months 1, 3, 5, 7, 8, 10 and 12 get 31 days and the rest 30.
		int day = 30;
		boolean flag = false;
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
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Created on the main thread, so replies from HTTPBase are handled there. msg.what carries
	 * count as the request thread read it.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			System.out.println("--------response-------------------"+response);
			if (response != null && !response.equals("")) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("0")) {
						if (msg.what == 1) {
							// Only the first licence in listDriverLicense is used; an empty array
							// leaves the views and meDriverDto unchanged.
							JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("listDriverLicense");
							if (jsonArray.length() > 0) {
								JSONObject obj = jsonArray.getJSONObject(0);
								meDriverDto = MeDriverDto.obtain();
								// Each field is replaced by "" when ViewUtils.isNull reports it;
								// flag is copied as it is and compared with "true" below.
								if (ViewUtils.isNull(obj.getString("fileNumber"))) {
									meDriverDto.setFileNumber("");
								} else {
									meDriverDto.setFileNumber(obj.getString("fileNumber"));
								}
								meDriverDto.setFlag(obj.getString("flag"));
								if (ViewUtils.isNull(obj.getString("issueDate"))) {
									meDriverDto.setIssueDate("");
								} else {
									meDriverDto.setIssueDate(obj.getString("issueDate"));
								}
								if (ViewUtils.isNull(obj.getString("licenseNumber"))) {
									meDriverDto.setLicenseNumber("");
								} else {
									meDriverDto.setLicenseNumber(obj.getString("licenseNumber"));
								}
								if (ViewUtils.isNull(obj.getString("period"))) {
									meDriverDto.setPeriod("");
								} else {
									meDriverDto.setPeriod(obj.getString("period"));
								}
								if (ViewUtils.isNull(obj.getString("type"))) {
									meDriverDto.setType("");
								} else {
									meDriverDto.setType(obj.getString("type"));
								}
								if(meDriverDto.getFlag().equals("true")){
									de_me_isdriver.setText("是");
								}else{
                                    de_me_isdriver.setText("否");
								}
								et_me_engineNumber.setText(meDriverDto.getLicenseNumber());
								et_me_da.setText(meDriverDto.getFileNumber());
								et_super_date.setText(meDriverDto.getIssueDate());
								de_me_type.setText(meDriverDto.getType());
								de_me_date.setText(meDriverDto.getPeriod());
							}
						}else{
							// The save succeeded: the "base" broadcast makes the read-only screen
							// refetch, then this screen closes.
							sendBroadcast(new Intent("base"));
							onBackPressed();
						}
					} else {
						Toast.makeText(MeDriverLicenseActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Parse errors are only printed, so a malformed reply shows no message.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MeDriverLicenseActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Runs the POST on a new thread; count is read when the thread runs and tags the reply for the
	 * handler.
	 */
	private void HTTPBase(final String url) {
		new Thread(new Runnable() {
			public void run() {
				String resquest = CiInfoHttpConnect.sendPublicPost(url);
				System.out.println("----------------load url--------" + url);
				Message message = handle.obtainMessage();
				message.obj = resquest;
				message.what = count;
				handle.sendMessage(message);
			}
		}).start();
	}

	// 广播刷新数据
	private SignRecive signReceive;

	public void regisReceive() {
		signReceive = new SignRecive();
		IntentFilter intent = new IntentFilter();
		intent.addAction("base");
		// Only senders holding the app's BROADCAST permission reach this receiver.
		registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
	}
	

	// 注销广播
	private void unRegistReceiver() {
		unregisterReceiver(signReceive);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only in read-only mode, the one mode that registered the receiver.
		if (style.equals("get")) {
			unRegistReceiver();
		}
	}

	class SignRecive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refetches the licence after an edit screen has saved; count is still 1 here, so the
			// reply refills the views.
			if (intent.getAction().equals("base") ) {
				String url = HttpParamss.getHeadParams("http://203.0.113.10:38082/api/getDriverLicense");
				HTTPBase(url);
			}
		}
	}
}
