/*
 * Shows a form for one personal car record and, by the "style" extra, lets the user view it
 * read-only ("get"), create it ("add") or edit it (any other value, in practice "update"). init()
 * reads the extra, wires the views and fills them from a serialized MeNewCarDto. The save button
 * joins fields into composite strings, builds a request URL through HttpParamss and posts it on a
 * worker thread in HTTPPIcome, and the response comes back to the handle Handler on the main
 * thread. A popup of wheels fills the register date, and two child activities return the city and
 * the plate prefix through onActivityResult. In view mode the edit label opens a second instance
 * in update mode; that instance's success broadcast "abc" makes the viewing instance broadcast
 * "caritem" and finish.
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
import android.view.View.OnClickListener;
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
import com.zaltano.chcredit.bean.MeNewCarDto;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改车类
 */
public class MeNewCarActivity extends BaseActivity {
    private LinearLayout iv_bj;
    private ImageView iv_super_date;
    private LinearLayout ll_me_city;//选择城市
    private TextView tv_me_carnum;//车牌号
    private EditText et_me_carnum;//车牌地址号
    private EditText et_super_date;//日期
    private EditText et_me_address, et_me_carModel, et_me_brand, et_me_engineNumber;//地址，车型，品牌，发动机
    private TextView tv_me_city, tv_bj;//城市
    private DropEditText de_me_carstyle, de_me_iscar;//车类型，是否是本车
    /**
     * Request code for the province/city picker started from ll_me_city; the plate prefix picker
     * uses the literal 100 instead.
     */
    private static final int BEGIN_CODE = 2;
    private ImageView iv_bk;
    private LayoutInflater inflater = null;
    /**
     * Sent to the server as the yes/no choice; recomputed from de_me_iscar on every save click.
     */
    private boolean flag;
    /**
     * Record from the "dto" extra, set only in get and edit modes; the update request needs its
     * id.
     */
    private MeNewCarDto meNewCarDto;
    /**
     * Popup currently showing the date wheels; its dismiss listener sets it back to null.
     */
    private PopupWindow menuWindow;
    /**
     * Mode from the "style" extra; init, the save click, the response handler and onDestroy all
     * call equals on it.
     */
    private String style;
    private LinearLayout lld;
    /**
     * Wheels of the date popup, reassigned each time getDataPick inflates a new layout.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView mins;

    /**
     * Attached to the year and month wheels only, so when either stops the day wheel is rebuilt
     * for that month, e.g. year index 74 and month index 1 give 2024 and 2, and initDay sets days
     * 1 to 29.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Index 0 of the year wheel is 1950, matching the adapter range set in getDataPick.
            int n_year = year.getCurrentItem() + 1950;//年

            // The month wheel holds 1..12 at indices 0..11.
            int n_month = month.getCurrentItem() + 1;//月
            initDay(n_year, n_month);


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_newcar);
        init();
    }

    public void init() {
        // Extras may be absent, in which case style stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            style = bundle.getString("style");
        }

        lld = (LinearLayout) findViewById(R.id.lld);

        tv_bj = (TextView) findViewById(R.id.tv_bj);//编辑车辆信息
        iv_bk = (ImageView) findViewById(R.id.iv_bk);
        et_me_address = (EditText) findViewById(R.id.et_me_address);//输入车辆所在地址
        et_me_carModel = (EditText) findViewById(R.id.et_me_carModel);//输入车型
        et_me_brand = (EditText) findViewById(R.id.et_me_brand);//输入品牌
        et_me_carnum = (EditText) findViewById(R.id.et_me_carnum);//输入车牌号
        et_me_engineNumber = (EditText) findViewById(R.id.et_me_engineNumber);//输入车发动机数
        iv_bj = (LinearLayout) findViewById(R.id.iv_bj);//保存车信息按钮
        et_super_date = (EditText) findViewById(R.id.et_super_date);//注册日期


        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //--------------------------------------------是否是本车的下拉编辑框----------------------
        de_me_iscar = (DropEditText) findViewById(R.id.de_me_iscar);
        // Yes/no choices; each entry carries trailing spaces as part of its text.
        de_me_iscar.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {
                {
                    add("是                    ");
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
                // Builds a fresh TextView for each row instead of reusing convertView.
                TextView view = new TextView(MeNewCarActivity.this);
                view.setTextSize(16);
                view.setTextColor(getResources().getColor(R.color.gggg));
                view.setText(mList.get(position));
                return view;
            }
        }, "400",lld);
        //--------------------------------------------车类型的下拉编辑框-----------------------------
        de_me_carstyle = (DropEditText) findViewById(R.id.de_me_carstyle);
        // Car type choices; the save click sends the selected text without trimming.
        de_me_carstyle.setAdapter(new BaseAdapter() {
            private List<String> mList = new ArrayList<String>() {
                {
                    add("小型汽车                    ");
                    add("大型汽车                     ");
                    add("挂车                    ");
                    add("领馆汽车                     ");
                    add("境外汽车                    ");
                    add("外籍汽车                     ");
                    add("两、三轮摩托车                    ");
                    add("轻便摩托车                    ");
                    add("使馆摩托车                    ");
                    add("领馆摩托车                     ");
                    add("境外摩托车                    ");
                    add("外籍摩托车                     ");
                    add("农用运输车                   ");
                    add("拖拉机                     ");
                    add("使馆汽车                    ");
                    add("教练汽车                     ");
                    add("教练摩托车                    ");
                    add("试验汽车                    ");
                    add("试验摩托车                    ");
                    add("临时入境汽车                     ");
                    add("临时入境摩托车                    ");
                    add("临时行驶车                     ");
                    add("警用汽车                    ");
                    add("警用摩托                    ");
                    add("原农机                    ");
                    add("香港入出境车                   ");
                    add("澳门入出境车                   ");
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
                TextView view = new TextView(MeNewCarActivity.this);
                view.setTextSize(16);
                view.setTextColor(getResources().getColor(R.color.gggg));
                view.setText(mList.get(position));
                return view;
            }
        }, "4",lld);

        //---------------------------------------------------------------------------------------
        tv_me_carnum = (TextView) findViewById(R.id.tv_me_carnum);//车牌
        // Opens the plate prefix picker with request code 100; its "num" result becomes this
        // label's text.
        tv_me_carnum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeNewCarActivity.this, MeNewCarNumActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        tv_me_city = (TextView) findViewById(R.id.tv_me_city);//所在城区
        ll_me_city = (LinearLayout) findViewById(R.id.ll_me_city);
        ll_me_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picker only when ViewUtils.isFastClick returns false.
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(MeNewCarActivity.this, GetProviceActivity.class);
                    startActivityForResult(intent, BEGIN_CODE);
                }
            }
        });
        iv_super_date = (ImageView) findViewById(R.id.iv_super_date);
        iv_super_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new wheel layout on every tap and shows it in a new popup.
                showPopwindow(getDataPick());
            }
        });
        iv_bj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() strips surrounding spaces before comparing with "是"; any other text,
                // including empty, sends false.
                if (de_me_iscar.getText().toString().trim().equals("是")) {
                    flag = true;
                } else {
                    flag = false;
                }
                // The plate is saved as prefix + "-" + remainder, e.g. "A" and "123" give "A-123";
                // init splits on "-" to restore the two fields.
                String carNumber = tv_me_carnum.getText().toString() + "-" + et_me_carnum.getText().toString().trim();
                String type = de_me_carstyle.getText().toString();
                String engineNumber = et_me_engineNumber.getText().toString();
                String brand = et_me_brand.getText().toString().trim();
                String carModel = et_me_carModel.getText().toString();
                String registerDate = et_super_date.getText().toString();
                // The address is saved as city + ";" + street and split back on ";" when the
                // record is shown again.
                String registerAddress = tv_me_city.getText().toString() + ";" + et_me_address.getText().toString().trim();
                // Only "add" creates a record; every other mode sends an update, which needs
                // meNewCarDto's id. In get mode this button is hidden, so no request is made
                // there.
                if (style.equals("add")) {
                    String urls = HttpParamss.getPersonalCar("http://203.0.113.10:38082/api/savePersonalCar", flag, carNumber, type, engineNumber, brand, carModel, registerDate, registerAddress);
                    HTTPPIcome(urls);
                } else {
                    String uurls = HttpParamss.getuPersonalCar("http://203.0.113.10:38082/api/updatePersonalCar", meNewCarDto.getId(), flag, carNumber, type, engineNumber, brand, carModel, registerDate, registerAddress);
                    HTTPPIcome(uurls);
                }


            }
        });
        // Visible only in get mode; opens another instance of this activity in update mode with
        // the same record, leaving this one underneath.
        tv_bj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(MeNewCarActivity.this, MeNewCarActivity.class);
                    Bundle data = new Bundle();
                    data.putString("style", "update");
                    data.putSerializable("dto", meNewCarDto);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            }
        });

        // style has to be non-null here, so callers must pass the "style" extra.
        if (style.equals("get")) {
            // Lets this view-mode instance hear the "abc" broadcast that the update instance sends
            // on success.
            regisReceive();
            meNewCarDto = (MeNewCarDto) getIntent().getExtras().getSerializable("dto");
            de_me_iscar.setGone();
            // The stored flag is a string; only "true" shows yes, anything else shows no.
            if (meNewCarDto.getFlag().equals("true")) {//判断显示是否
                de_me_iscar.setText("是");
            } else {
                de_me_iscar.setText("否");
            }
            de_me_carstyle.setGone();
            et_me_carnum.setHint("");
            et_me_engineNumber.setHint("");
            et_me_brand.setHint("");
            et_me_carModel.setHint("");
            et_me_address.setHint("");
            et_super_date.setHint("");
            de_me_carstyle.setHint();
            de_me_carstyle.setText(meNewCarDto.getType());
            et_me_engineNumber.setText(meNewCarDto.getEngineNumber());
            et_me_engineNumber.setEnabled(false);
            et_me_brand.setEnabled(false);
            et_me_brand.setText(meNewCarDto.getBrand());
            et_me_carModel.setEnabled(false);
            et_me_carModel.setText(meNewCarDto.getCarModel());
            et_super_date.setText(meNewCarDto.getRegisterDate());
            iv_super_date.setVisibility(View.GONE);

            et_me_carnum.setEnabled(false);
            tv_me_carnum.setClickable(false);

            // Example: "P C;Road 5" gives city "P C" and street "Road 5"; "X;" yields one part, so
            // the street is cleared, and more than one ";" also leaves length other than 2 and
            // clears it. A value without ";" leaves both fields unchanged.
            if (meNewCarDto.getRegisterAddress().contains(";")) {
                String[] st = meNewCarDto.getRegisterAddress().split(";");
                // A city part that still holds the "请选择" (please select) prompt is shown blank.
                if (st[0].contains("请选择")) {
                    tv_me_city.setText("");
                } else {
                    tv_me_city.setText(st[0]);
                }
                if (st.length == 2) {
                    et_me_address.setText(st[1]);
                } else {
                    et_me_address.setText("");
                }
            }
            // Same split as for the address: "A-123" fills prefix and remainder, while "A-" or a
            // second "-" clears the remainder.
            if (meNewCarDto.getCarNumber().contains("-")) {
                String[] st = meNewCarDto.getCarNumber().split("-");
                tv_me_carnum.setText(st[0]);
                if (st.length == 2) {
                    et_me_carnum.setText(st[1]);
                } else {
                    et_me_carnum.setText("");
                }
            }
            // Read-only finish: hides the save button and disables the remaining inputs.
            iv_bk.setVisibility(View.INVISIBLE);
            ll_me_city.setClickable(false);
            iv_bj.setVisibility(View.GONE);
            et_me_address.setEnabled(false);

        } else if (style.equals("add")) {
            // A new record has nothing to load and no edit label.
            tv_bj.setVisibility(View.GONE);
        } else {
            // Edit mode unpacks the record as get mode does but keeps fields editable, and shows
            // the city part even if it holds the prompt text.
            meNewCarDto = (MeNewCarDto) getIntent().getExtras().getSerializable("dto");
            if (meNewCarDto.getFlag().equals("true")) {//判断显示是否
                de_me_iscar.setText("是");
            } else {
                de_me_iscar.setText("否");
            }
            de_me_carstyle.setText(meNewCarDto.getType());
            et_me_engineNumber.setText(meNewCarDto.getEngineNumber());
            et_me_brand.setText(meNewCarDto.getBrand());
            et_me_carModel.setText(meNewCarDto.getCarModel());
            et_super_date.setText(meNewCarDto.getRegisterDate());

            if (meNewCarDto.getRegisterAddress().contains(";")) {
                String[] st = meNewCarDto.getRegisterAddress().split(";");
                tv_me_city.setText(st[0]);
                if (st.length == 2) {
                    et_me_address.setText(st[1]);
                } else {
                    et_me_address.setText("");
                }
            }
            if (meNewCarDto.getCarNumber().contains("-")) {
                String[] st = meNewCarDto.getCarNumber().split("-");
                tv_me_carnum.setText(st[0]);
                if (st.length == 2) {
                    et_me_carnum.setText(st[1]);
                } else {
                    et_me_carnum.setText("");
                }
            }
            tv_bj.setVisibility(View.GONE);
        }
    }


    //选择日期
    private void showPopwindow(View view) {
        // Focusable so the wheels and buttons get input; the background drawable lets a touch
        // outside dismiss it.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示窗口
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Runs on every dismissal, whether from set, cancel or an outside touch.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
            }
        });
    }

    /**
     * Replaces the day wheel's adapter with 1..getDay(arg1, arg2), shown as two digits; the
     * selected index is not reset.
     */
    private void initDay(int arg1, int arg2) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));

    }

    /**
     * Inflates the picker, points each wheel at today and wires set and cancel; it assigns year,
     * month and day, which scrollListener and initDay read later.
     */
    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, January being 0.
        int curMonth = c.get(Calendar.MONTH);//通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);
        View view = inflater.inflate(R.layout.datapick, null);
        year = (WheelView) view.findViewById(R.id.year);
        // Years 1950 to the current year, so a year's index is year - 1950.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, curYear);
        year.setAdapter(numericWheelAdapter1);// 设置"年"的显示数据
        year.setLabel("年");// 添加文字
        year.setCyclic(true);// 可循环滚动
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
        month.setAdapter(numericWheelAdapter2);
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day range follows the current month, e.g. in April getDay returns 30.
        initDay(curYear, curMonth + 1);
        day.setLabel("日");
        day.setCyclic(true);

        // 根据当前日期设置日期
        year.setCurrentItem(curYear - 1950);
        // curMonth is already the zero-based index, so + 1 - 1 leaves it unchanged.
        month.setCurrentItem(curMonth + 1 - 1);
        day.setCurrentItem(curDate - 1);

        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an unpadded "year-month-day", e.g. indices 74, 1 and 4 give "2024-2-5".
                String str = (year.getCurrentItem() + 1950) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1);
                et_super_date.setText(str);
                menuWindow.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, 30 for any other month except February, and
     * for February 29 when year % 4 is 0, else 28. E.g. getDay(2023, 2): 2023 % 4 is 3, so 28.
     */
    private int getDay(int year, int month) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a picker that returns no data leaves the fields as they were.
        switch (requestCode) {
            case BEGIN_CODE:
                Bundle bundle;
                bundle = data != null ? data.getExtras() : null;
                if (bundle != null) {
                    String provice = bundle.getString("provice");
                    String cityName = bundle.getString("cityName");
                    // Province and city are joined by a space; this text becomes the part before
                    // ";" in the saved address.
                    tv_me_city.setText(provice + " " + cityName);
                }
                break;
            case 100:
                if (data != null) {
                    Bundle bundles = data.getExtras();
                    if (bundles != null) {
                        tv_me_carnum.setText(bundles.getString("num"));
                    }
                }
                break;
        }
    }

    /**
     * Runs the blocking POST off the main thread and hands the raw response string, which may be
     * null, to handle.
     */
    private void HTTPPIcome(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------------load url--------" + url);
                // obtainMessage targets handle, so handleMessage runs on the thread that created
                // it, not on this worker.
                Message message = handle.obtainMessage();
                message.obj = resquest;
                handle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created when the activity is constructed on the main thread, so its messages are handled
     * where views may be touched.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String object = (String) msg.obj;
            System.out.println("--------response-------------------"+object);
            // A null or empty response is reported as a network failure.
            if (object != null && !object.equals("")) {
                try {
                    JSONObject j = new JSONObject(object);
                    // Status "0" means success; any other status shows the server's errorMsg. A
                    // missing key makes getString throw, which lands in the catch.
                    if (j.getString("status").equals("0")) {
                        // Add success broadcasts "caritem" and goes back; a mode other than add or
                        // update does nothing on success.
                        if (style.equals("add")) {
                            Intent intent = new Intent("caritem");
                            sendBroadcast(intent);
                            onBackPressed();
                        } else if (style.equals("update")) {
                            // "abc" reaches the view-mode instance's SignRecive, which broadcasts
                            // "caritem" and finishes it, so going back from here does not land on
                            // stale data.
                            Intent intent = new Intent("abc");
                            sendBroadcast(intent);
                            onBackPressed();
                        }
                    } else {
                        Toast.makeText(MeNewCarActivity.this, j.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MeNewCarActivity.this, ""+"网络异常", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(MeNewCarActivity.this, ""+"网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    SignRecive signReceive;

    public void regisReceive() {//注册广播
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("abc");
        // The permission argument limits delivery to senders holding
        // Manifest.permission.BROADCAST.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);

    }

    /**
     * Must pair with regisReceive; only onDestroy calls it, and only in get mode.
     */
    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    /**
     * Inner class so it can send broadcasts from and finish this activity.
     */
    class SignRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("abc")) {
                Intent i = new Intent("caritem");
                sendBroadcast(i);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in get mode, so only that mode unregisters it.
        if (style.equals("get")) {
            unRegistReceiver();
        }
    }


}
