/*
 * Shows the user's feedback history and offers three tiles that open the appeal, declare and
 * report screens. init registers a "history" broadcast receiver, binds listSuperHistoryDto to the
 * list adapter and starts superTime, which waits one second and then lets handleTime start the
 * first fetch. Every fetch, whether first, from the broadcast or from a pull-to-refresh, goes
 * through HttpSuper. HttpSuper posts on a worker thread and hands the raw reply to handle on the
 * main thread. handle ends any pending refresh animation, clears the list, refills it through
 * getJson and notifies the adapter. The refresh layout reaches handle through a field on the
 * MyApplication singleton that onRefresh sets and handle clears.
 */
package com.zaltano.chcredit.activity.Supervision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.SuperHistoryAdapter;
import com.zaltano.chcredit.bean.SuperHistoryDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.pull.PullToRefreshLayout;
import com.zaltano.chcredit.view.pull.PullableListView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 守信失信主界面
 */
public class SupervisionMainActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Each tile opens a different form screen through onClick.
     */
    private LinearLayout ll_super_appeal, ll_super_declare, ll_super_report;
    /**
     * Shared by the adapter, the item click listener and getJson. It is only cleared and refilled
     * on a reply whose status is "0".
     */
    private ArrayList<SuperHistoryDto> listSuperHistoryDto;
    private PullableListView lv_super_histor;
    private SuperHistoryAdapter superHistoryAdapter;
    /**
     * Rebuilt before every fetch, so it only holds the path of the latest request.
     */
    private String PATH;
    private PullToRefreshLayout ptrl;
    /**
     * Registered in init and unregistered in onDestroy, so each activity instance holds exactly
     * one registration.
     */
    private SignRecive signReceive;
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 means the first
     * press is always more than 2000 ms later, so it only warns.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supervision_main);
        // The listener is attached before init so a pull made during the first load also reaches
        // onRefresh.
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        init();
    }

    /**
     * The adapter is attached before superTime runs, so the notifyDataSetChanged in handle updates
     * a list that is already on screen.
     */
    public void init() {
        /*******注册广播*******/
        regisReceive();

        listSuperHistoryDto = new ArrayList<SuperHistoryDto>();
        superHistoryAdapter = new SuperHistoryAdapter(this, listSuperHistoryDto);
        lv_super_histor = (PullableListView) findViewById(R.id.lv_super_histor);
        lv_super_histor.setAdapter(superHistoryAdapter);

        ll_super_appeal = (LinearLayout) findViewById(R.id.ll_super_appeal);
        ll_super_appeal.setOnClickListener(this);
        ll_super_declare = (LinearLayout) findViewById(R.id.ll_super_declare);
        ll_super_declare.setOnClickListener(this);
        ll_super_report = (LinearLayout) findViewById(R.id.ll_super_report);
        ll_super_report.setOnClickListener(this);

        /*******跳转到反馈历史查询详情里*******/
        lv_super_histor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(SupervisionMainActivity.this, SuperMainDetilActivity.class);
                    Bundle bundle = new Bundle();
                    // The click position is used straight as an index into listSuperHistoryDto, so
                    // the adapter must show the list in the same order.
                    bundle.putSerializable("SuperHistoryDto", (Serializable) listSuperHistoryDto.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        superTime();
    }

    /**
     * 延迟访问http
     */
    public void superTime() {
        // The one-second wait runs on a worker thread so the UI is not blocked. handleTime was
        // created on the main thread, so its handleMessage runs there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Message message = handleTime.obtainMessage();
                    message.what = 1;
                    handleTime.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler handleTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 starts a fetch; any other message is ignored.
            if (msg.what == 1) {
                PATH = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/feedbackHistory");
                HttpSuper(PATH);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each tile is guarded by ViewUtils.isFastClick, so a quick double tap does not open two
        // copies of the target screen.
        switch (v.getId()) {
            case R.id.ll_super_appeal:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(this, SuperChooseReasonActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_super_declare:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(this, SuperDeclareActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_super_report:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(this, SuperReportActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询反馈历史的http请求
     */
    public void HttpSuper(final String path) {
        // The blocking post runs off the main thread. Its result, which may be null or empty,
        // travels as msg.obj to handle, and only handle touches the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = CiInfoHttpConnect.sendPublicPost(path);
                Message message = handle.obtainMessage();
                message.obj = json;
                handle.sendMessage(message);
            }
        }).start();
    }

    /*******处理网络请求结果*******/
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only a fetch started by onRefresh leaves a layout here, so the initial load and the
            // broadcast fetch skip this step. The animation ends before the reply is checked, so
            // it stops on success, error status and network failure alike. The field is cleared so
            // the next fetch does not finish the same layout again.
            if (MyApplication.getInstance().pullToRefreshLayout != null){
                MyApplication.getInstance().pullToRefreshLayout.refreshFinish(0);
                MyApplication.getInstance().pullToRefreshLayout = null;
            }

            String response = (String) msg.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "0" shows the server's errorMsg and leaves the current
                    // list untouched.
                    if (jsonObject.getString("status").equals("0")){
                        listSuperHistoryDto.clear(); //防止下拉刷新加重 清空一下集合
                        // getJson only appends, so the clear above must come first.
                        getJson(response);
                        superHistoryAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SupervisionMainActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // This path also covers a reply that is not JSON or has no "status" key.
                    e.printStackTrace();
                    Toast.makeText(SupervisionMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SupervisionMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /*******再按一次退出程序*******/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Trace: a first press at t=10000 gives 10000-0 > 2000, so it shows the toast,
                // stores 10000 and consumes the key. A press at t=11500 gives 1500 ≤ 2000, so it
                // finishes the activity, sends the "loginout" broadcast and falls through to
                // super.onKeyDown.
                if ((secondTime - firstTime) > 2000) {
                    Toast.makeText(SupervisionMainActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                    sendBroadcast(new Intent("loginout"));
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*********解析json*****/
    public void getJson(String response) {
        // Records are appended in the order Report, then Appeal, then Declare, and each record
        // gets a fixed label in name for its category. A missing key or array stops parsing with a
        // toast. Records already added stay in the list.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject_data = jsonObject.getJSONObject("data");
            JSONArray jsonArray_Report = jsonObject_data.getJSONArray("Report");
            for (int i = 0; i < jsonArray_Report.length(); i++) {
                JSONObject jsonObject_Report = jsonArray_Report.getJSONObject(i);
                // A fresh DTO is obtained for each record because the list keeps references to
                // every one of them.
                SuperHistoryDto superHistoryDto = SuperHistoryDto.obtain();
                superHistoryDto.setName("失信举报");
                superHistoryDto.setReason(jsonObject_Report.getString("reason"));
                superHistoryDto.setStatus(jsonObject_Report.getString("status"));
                superHistoryDto.setUpdateDate(jsonObject_Report.getString("updateDate"));
                superHistoryDto.setRolename(jsonObject_Report.getString("rolename"));
                superHistoryDto.setCreateDate(jsonObject_Report.getString("createDate"));
                superHistoryDto.setDescr(jsonObject_Report.getString("descr"));
                listSuperHistoryDto.add(superHistoryDto);
            }

            JSONArray jsonArray_Appeal = jsonObject_data.getJSONArray("Appeal");
            for (int i = 0; i < jsonArray_Appeal.length(); i++) {
                JSONObject jsonObject_Appeal = jsonArray_Appeal.getJSONObject(i);
                SuperHistoryDto superHistoryDto = SuperHistoryDto.obtain();
                superHistoryDto.setName("异议申诉");
                superHistoryDto.setReason(jsonObject_Appeal.getString("reason"));
                superHistoryDto.setStatus(jsonObject_Appeal.getString("status"));
                superHistoryDto.setUpdateDate(jsonObject_Appeal.getString("updateDate"));
                superHistoryDto.setRolename(jsonObject_Appeal.getString("rolename"));
                superHistoryDto.setCreateDate(jsonObject_Appeal.getString("createDate"));
                superHistoryDto.setDescr(jsonObject_Appeal.getString("descr"));
                listSuperHistoryDto.add(superHistoryDto);
            }

            JSONArray jsonArray_Declare = jsonObject_data.getJSONArray("Declare");
            for (int i = 0; i < jsonArray_Declare.length(); i++) {
                JSONObject jsonObject_Declare = jsonArray_Declare.getJSONObject(i);
                SuperHistoryDto superHistoryDto = SuperHistoryDto.obtain();
                superHistoryDto.setName("守信申报");
                superHistoryDto.setReason(jsonObject_Declare.getString("reason"));
                superHistoryDto.setStatus(jsonObject_Declare.getString("status"));
                superHistoryDto.setUpdateDate(jsonObject_Declare.getString("updateDate"));
                superHistoryDto.setRolename(jsonObject_Declare.getString("rolename"));
                superHistoryDto.setCreateDate(jsonObject_Declare.getString("createDate"));
                superHistoryDto.setDescr(jsonObject_Declare.getString("descr"));
                listSuperHistoryDto.add(superHistoryDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(SupervisionMainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /** 注册广播 */
    public void regisReceive () {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("history");
        // Only senders that hold the app's Manifest.permission.BROADCAST permission can trigger
        // the receiver.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "history" broadcast triggers the same fetch as the initial load. onReceive runs on
            // the main thread, so HttpSuper and its Handler are used from the same thread as the
            // other triggers.
            if (intent.getAction().equals("history")) {
                PATH = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/feedbackHistory");
                HttpSuper(PATH);
            }
        }
    }

    private void unRegistReceiver() {
        this.unregisterReceiver(signReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must pair with regisReceive in init. Skipping it leaks the receiver registration.
        unRegistReceiver();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Stored on the application singleton so that handle, which has no other reference to the
        // layout, can end the animation when the reply arrives.
        MyApplication.getInstance().pullToRefreshLayout = pullToRefreshLayout;
        PATH = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/feedbackHistory");
        HttpSuper(PATH);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more finishes at once with 0, so the history is fetched as a single page.
        pullToRefreshLayout.loadmoreFinish(0);
    }
}
