/*
 * Shows a credit report: on creation it binds the views, fetches the report on a background
 * thread, and fills text fields and a record list from the JSON reply, which comes back to the
 * main thread through a Handler. The report data lives in queryPostDto: getJSON writes it and the
 * handler reads it, and the list adapter is built on that object's record list. A save button
 * sends the report to the user's stored email address; when that succeeds, a second handler shows
 * the server message and a timed thread closes the screen about a second later. Foldable sections
 * each pair a boolean flag with their views, and the record list's height is set by measuring its
 * rows, either the first five or all of them.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

/**
 * Every network reply is handled by a Handler field created with the activity, so UI updates run
 * on the main thread even though the requests run on worker threads.
 */
public class QueryMyPostActivity extends BaseActivity {

    private LinearLayout ll_zhankai;//详单记录点击展开
    private LinearLayout commonListBak, ll_save;//返回键，保存邮件
    private ImageView  iv_xiala,iv_base,iv_jiu,iv_message;// 列表下拉，箭头右，基本信息展开,个人-workingAddress
    private LinearLayout ll_base,ll_record,ll_mes,ll_message,ll_xiala,ll_base_xiala,ll_gr,ll_jiu,
                          ll_record_layout;//列表展开，合作记录树展开,基本信息展开
    private  TextView workingAddress,majorProfessional,workTime,accupation,aptitude,age,ethnicity,
            maritalStatus,gender,degrees,censusRegisterProperty,domicilePlace,residentialAddress,tv_idCare,
            tv_state;
    /**
     * Each flag is true while its section is folded, and a click flips it. flag and roteFlag
     * belong to the arrow: true means the list is at its five-row height and the arrow is
     * unturned.
     */
    private boolean flag = true,
                    recordFlag=true,
                    baseFlag=true,
                    jiuFlag = true,
                    messageFlag = true,
                    roteFlag = true;//旋转标志位
    private ListView lv_query_post;//展开的详单记录列表
    /**
     * Starts empty in init and is handed to queryPostDto, whose record list getJSON appends to and
     * the adapter displays.
     */
    private ArrayList<CreditRecordDto> listCreditRecordDto;//没有展开的合作记录
    private TextView tv_query_time, tv_query_postnum, tv_query_score
            , tv_query_grades, tv_query_name, tv_query_phone, tv_felei, tv_query_idnum;//查询日期、报告编号、分值、星级、被查询者姓名、手机号、等级
    private ImageView iv_right;//个人展开按钮旋转
    private QueryPostDto queryPostDto;
    private QueryPostAdapter queryPostAdapter;
    private RollProgressbar rollProgressbar;
    /**
     * Built in onResume rather than init; the save click reads it, and clicks only arrive while
     * the activity is resumed.
     */
    private DialogUtilsss dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById there looks up views in
        // it.
        setContentView(R.layout.query_mypost);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        dialog = new DialogUtilsss(this);
    }

    public void init() {
        iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
        workingAddress = (TextView) findViewById(R.id.workingAddress);
        majorProfessional = (TextView) findViewById(R.id.majorProfessional);
        workTime = (TextView) findViewById(R.id.workTime);
        accupation = (TextView) findViewById(R.id.accupation);
        aptitude = (TextView) findViewById(R.id.aptitude);
        age = (TextView) findViewById(R.id.age);
        ethnicity = (TextView) findViewById(R.id.ethnicity);
        maritalStatus = (TextView) findViewById(R.id.maritalStatus);
        gender = (TextView) findViewById(R.id.gender);
        degrees = (TextView) findViewById(R.id.degrees);
        censusRegisterProperty = (TextView) findViewById(R.id.censusRegisterProperty);
        residentialAddress = (TextView) findViewById(R.id.residentialAddress);
        domicilePlace = (TextView) findViewById(R.id.domicilePlace);
        tv_idCare = (TextView) findViewById(R.id.tv_idCare);
        tv_query_score = (TextView) findViewById(R.id.tv_query_score);
        iv_jiu = (ImageView) findViewById(R.id.iv_jiu);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_base = (ImageView) findViewById(R.id.iv_base);
        ll_base =(LinearLayout) findViewById(R.id.ll_base);
        ll_message =(LinearLayout) findViewById(R.id.ll_message);
        ll_mes=(LinearLayout) findViewById(R.id.ll_mes);
        ll_base_xiala=(LinearLayout) findViewById(R.id.ll_base_xiala);
        ll_gr=(LinearLayout) findViewById(R.id.ll_gr);
        ll_jiu=(LinearLayout) findViewById(R.id.ll_jiu);
        tv_state=(TextView) findViewById(R.id.tv_state);
        ll_zhankai = (LinearLayout) findViewById(R.id.ll_zhankai);
        // The progress spinner is shown only for the email request, and handlePost hides it.
        rollProgressbar = new RollProgressbar(this);
        queryPostDto = QueryPostDto.obtain();
        listCreditRecordDto = new ArrayList<CreditRecordDto>();
        // Set up before the adapter at the next block, so the adapter is built on the list that
        // getJSON later appends to.
        queryPostDto.setListCreditRecordDto(listCreditRecordDto);

        tv_query_time = (TextView) findViewById(R.id.tv_query_time);//查询日期
        tv_query_postnum = (TextView) findViewById(R.id.tv_query_postnum);//报告编号
        tv_query_name = (TextView) findViewById(R.id.tv_query_name);//被查询者姓名
        tv_query_phone = (TextView) findViewById(R.id.tv_query_phone);//手机号
        tv_query_grades = (TextView) findViewById(R.id.tv_query_grades);//星级
        tv_felei = (TextView) findViewById(R.id.tv_felei);//分类

        iv_right = (ImageView) findViewById(R.id.iv_right);//个人展开按钮旋转
        ll_record = (LinearLayout) findViewById(R.id.ll_record);//个人展开列表点击显示隐藏（隐藏的头标题）
        ll_record_layout=(LinearLayout) findViewById(R.id.ll_record_layout);
        ll_xiala = (LinearLayout) findViewById(R.id.ll_xiala);//个人展开列表点击显示隐藏

        commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button behaves like the system back key.
                onBackPressed();
            }
        });
        lv_query_post = (ListView) findViewById(R.id.lv_query_post);
        queryPostAdapter = new QueryPostAdapter(this, queryPostDto.getListCreditRecordDto());
        lv_query_post.setAdapter(queryPostAdapter);
        // The load request starts before the remaining listeners are attached. Its reply is
        // handled on the main thread, which is still busy in onCreate, so handleMessage cannot run
        // before init returns.
        String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getCreditReport");
        HTTPReplace(url);

        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when ViewUtils.isFastClick returns false, so a rapid second tap
                // does nothing.
                if (!ViewUtils.isFastClick()) {
                    // With no email stored, a dialog offers to open MeEmailActivity. Both of its
                    // buttons close the dialog, and "设置" starts that screen before closing it.
                    if (ViewUtils.isNull(MyApplication.getInstance().Email)) {
                        dialog.show("提示", "请先设置邮箱"
                                , R.drawable.ic_launcher, "设置", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(QueryMyPostActivity.this, MeEmailActivity.class);
                                        startActivity(intent);
                                        dialog.diss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.diss();
                                    }
                                });

                    } else {
                        // The spinner stays up until handlePost runs. That handler hides it first
                        // on every reply, including empty or failed ones.
                        rollProgressbar.showProgressBar("");
                        // Uses the same endpoint string as the load request, with MyApplication's
                        // stored email added through HttpParamss.getEmail.
                        String url = HttpParamss.getEmail("http://203.0.113.10:38082/api/getCreditReport", MyApplication.getInstance().Email);
                        HTTPPost(url);
                    }
                }
            }
        });
        ll_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
            }
        });
        // Shows or hides the record header, the drop-down area and the list together, and swaps
        // the arrow icon between grzk (open) and gr (closed) according to recordFlag.
        ll_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("---111111111---", "1111111");
                if (recordFlag) {
                    ll_record.setVisibility(View.VISIBLE);//合作记录隐藏的头标题显示
                    ll_xiala.setVisibility(View.VISIBLE);//合作记录列表下拉动画的位置
                    lv_query_post.setVisibility(View.VISIBLE);//合作记录列表
                    recordFlag = false;
                    iv_right.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
                } else {
                    Log.e("---2222222---", "222222");
                    ll_record.setVisibility(View.GONE);
                    ll_xiala.setVisibility(View.GONE);
                    lv_query_post.setVisibility(View.GONE);
                    recordFlag = true;
                    iv_right.setImageDrawable(getResources().getDrawable(R.drawable.gr));
                }
            }
        });
        // Same toggle pattern for the basic-info block, driven by baseFlag and shown on iv_base.
        ll_base_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseFlag) {
                    ll_base.setVisibility(View.VISIBLE);//基本信息中显示的隐藏的头标题
                    baseFlag = false;
                    iv_base.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
                } else {
                    ll_base.setVisibility(View.GONE);
                    baseFlag = true;
                    iv_base.setImageDrawable(getResources().getDrawable(R.drawable.gr));
                }
            }
        });
        // Same toggle for ll_jiu, driven by jiuFlag.
        ll_gr.setOnClickListener(new View.OnClickListener() {//个人
            @Override
            public void onClick(View v) {
                if (jiuFlag) {
                    ll_jiu.setVisibility(View.VISIBLE);
                    jiuFlag = false;
                    iv_jiu.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
                } else {
                    ll_jiu.setVisibility(View.GONE);
                    jiuFlag = true;
                    iv_jiu.setImageDrawable(getResources().getDrawable(R.drawable.gr));
                }
            }
        });
        // Same toggle for ll_mes, driven by messageFlag.
        ll_message.setOnClickListener(new View.OnClickListener() {//联网信息（基本信息下）
            @Override
            public void onClick(View v) {
                if (messageFlag) {
                    ll_mes.setVisibility(View.VISIBLE);
                    messageFlag = false;
                    iv_message.setImageDrawable(getResources().getDrawable(R.drawable.grzk));
                } else {
                    ll_mes.setVisibility(View.GONE);
                    messageFlag = true;
                    iv_message.setImageDrawable(getResources().getDrawable(R.drawable.gr));
                }
            }
        });
        // flag and roteFlag flip on every click and both start true, so the arrow's turn always
        // matches the list state. The first click measures every row; the next one goes back to
        // the five-row height.
        iv_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击箭头展开列表
                if (flag) {
                    flag = false;
                    // The adapter is refreshed before measuring, so the height is computed from
                    // current data.
                    queryPostAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildrenss(lv_query_post);
                } else {
                    flag = true;
                    queryPostAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(lv_query_post);

                }
                //箭头旋转……
                if (roteFlag) {//旋转180度
                    // Pivots at the image's own centre (0.5 of its width and height), turning from
                    // 0 to 180 degrees over 500 ms. setFillAfter keeps it turned once the
                    // animation ends.
                    RotateAnimation roate = new RotateAnimation(0, 180
                            , Animation.RELATIVE_TO_SELF, 0.5f
                            , Animation.RELATIVE_TO_SELF, 0.5f);
                    roate.setDuration(500);
                    roate.setFillAfter(true);
                    iv_xiala.startAnimation(roate);
                    roteFlag = false;
                } else {
                    // Continues from 180 to 360 degrees rather than back to 0, so the arrow keeps
                    // turning the same way and ends upright.
                    RotateAnimation roate = new RotateAnimation(180, 360
                            , Animation.RELATIVE_TO_SELF, 0.5f
                            , Animation.RELATIVE_TO_SELF, 0.5f);
                    roate.setDuration(500);
                    roate.setFillAfter(true);
                    iv_xiala.startAnimation(roate);
                    roteFlag = true;
                }


            }
        });

    }

    /**
     * A null or empty reply, a reply that is not valid JSON, or a missing "status" key all lead to
     * the "网络异常" toast. Any status other than "0" shows the server's errorMsg.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        // getJSON appends records without clearing the list. Here it runs once,
                        // because HTTPReplace is called only from init.
                        getJSON(response);
                        // Each field shows whatever getJSON stored, which is an empty string for a
                        // key missing from "data".
                        tv_query_time.setText(queryPostDto.getQueryTime());
                        tv_query_postnum.setText(queryPostDto.getReportNumber());
                        tv_query_score.setText(queryPostDto.getFzvalue());
                        tv_query_grades.setText(queryPostDto.getCxstarlevel());
                        tv_query_name.setText(queryPostDto.getName());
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
                        tv_idCare.setText(queryPostDto.getIdnumber());
                        workingAddress.setText(queryPostDto.getWorkingAddress());
                        majorProfessional.setText(queryPostDto.getMajorProfessional());
                        workTime.setText(queryPostDto.getWorkTime());
                        accupation.setText(queryPostDto.getAccupation());
                        aptitude.setText(queryPostDto.getAptitude());

                        // After loading, the list is sized to at most five rows, matching flag,
                        // which is still true at this point.
                        queryPostAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(lv_query_post);
                    } else {
                        Toast.makeText(QueryMyPostActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMyPostActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QueryMyPostActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Status "0" means the email request succeeded: the server's errorMsg text is shown and
     * superTime closes the screen. Any other status only shows the message.
     */
    Handler handlePost = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hidden before the reply is checked, so the spinner never stays up, whatever the
            // outcome.
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        Toast.makeText(QueryMyPostActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                        superTime();
                    } else {
                        Toast.makeText(QueryMyPostActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMyPostActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QueryMyPostActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //请求
    private void HTTPReplace(final String url) {
        // Each call starts a new thread. Whatever sendPublicPost returns, null included, goes to
        // handle as the message object, and handle treats null and "" the same way.
        new Thread(new Runnable() {
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                Message message = handle.obtainMessage();
                message.obj = resquest;
                handle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Same pattern as HTTPReplace, but the result goes to handlePost.
     */
    private void HTTPPost(final String url) {
        new Thread(new Runnable() {
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                Message message = handlePost.obtainMessage();
                message.obj = resquest;
                handlePost.sendMessage(message);
            }
        }).start();
    }

    /**
     * A missing "data" object throws and is caught here, so the dto keeps its earlier values and
     * the caller still copies them to the views. optString turns a missing key into "".
     */
    public void getJSON(String request) {
        try {
            JSONObject jsonObject = new JSONObject(request);
            JSONObject object = jsonObject.getJSONObject("data");
            queryPostDto.setCxdengji(object.optString("cxdengji"));
            queryPostDto.setCxstarlevel(object.optString("cxstarlevel"));
            queryPostDto.setFzvalue(object.optString("fzvalue"));
            queryPostDto.setIdnumber(object.optString("idnumber"));
            queryPostDto.setMobile(object.optString("mobile"));
            queryPostDto.setName(object.optString("name"));
            queryPostDto.setQueryTime(object.optString("queryTime"));
            queryPostDto.setReportNumber(object.optString("reportNumber"));
            queryPostDto.setAge(object.optString("age"));
            queryPostDto.setEthnicity(object.optString("ethnicity"));
            queryPostDto.setMaritalStatus(object.optString("maritalStatus"));
            queryPostDto.setGender(object.optString("gender"));
            queryPostDto.setDegrees(object.optString("degrees"));
            queryPostDto.setCensusRegisterProperty(object.optString("censusRegisterProperty"));
            queryPostDto.setResidentialAddress(object.optString("residentialAddress"));
            queryPostDto.setDomicilePlace(object.optString("domicilePlace"));
            queryPostDto.setWorkingAddress(object.optString("workingAddress"));
            queryPostDto.setMajorProfessional(object.optString("majorProfessional"));
            queryPostDto.setWorkTime(object.optString("workTime"));
            queryPostDto.setAccupation(object.optString("accupation"));
            queryPostDto.setAptitude(object.optString("aptitude"));
            queryPostDto.setAttachments(object.optString("attachments"));
            // optJSONArray returns null when "listCreditRecord" is absent or not an array. The
            // loop condition then ends the loop at once, and no records are added.
            JSONArray jsonArray = object.optJSONArray("listCreditRecord");
            for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                // An element that is not an object throws here. The catch below ends parsing, and
                // records added before it stay in the list.
                JSONObject obj = jsonArray.getJSONObject(j);
                CreditRecordDto creditRecordDto = CreditRecordDto.obtain();
                creditRecordDto.setApprovedate(obj.optString("approvedate"));
                // setCreditrule and setXxnr both read the "xxnr" key, and the record's fzvalue
                // comes from "fwValue", not "fzvalue".
                creditRecordDto.setCreditrule(obj.optString("xxnr"));
                creditRecordDto.setFzvalue(obj.optString("fwValue"));
                creditRecordDto.setDescr(obj.optString("descr"));
                creditRecordDto.setShYJ(obj.optString("shYJ"));

                creditRecordDto.setXxnr(obj.optString("xxnr"));
                creditRecordDto.setXxydw(obj.optString("xxydw"));

                queryPostDto.getListCreditRecordDto().add(creditRecordDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //合作记录按照主次来显示列表高度（收起时最多测量前五条，展开后显示全部）
    public static void setListViewHeightBasedOnChildrenss(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null makes the adapter build a fresh row view each time. measure(0, 0) uses
            // an unspecified size in both directions, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Sizes the list to its first five rows at most. For example, 8 rows of 100 px with a 2 px
     * divider give 500 + 2 × 4 = 508 px, 2 rows give 202 px, and an empty adapter gives 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            // The break comes after row i is added, so i > 3 stops once index 4, the fifth row,
            // has been counted.
            if (i > 3) {
                break;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // min(count, 5) matches the rows summed above, and max(…, 0) keeps the divider count at
        // zero when there are no rows.
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(Math.min(listAdapter.getCount(), 5) - 1, 0));
        listView.setLayoutParams(params);
    }


    /**
     * Created on the main thread, so finish runs there when superTime's message arrives.
     */
    private Handler handleTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
        }

    };

    /**
     * Waits about one second on a worker thread so the toast can be seen, then asks handleTime to
     * finish the activity. If the sleep is interrupted, no message is sent and the screen stays
     * open.
     */
    public void superTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1 * 1000);
                    Message message = handleTime.obtainMessage();
                    message.what = 1;
                    handleTime.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
