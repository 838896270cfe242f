/*
 * Shows the user's push-message list and lets them open, mark read or delete messages. init wires
 * the views, then posts a list request on a worker thread; the reply returns through the handle
 * Handler, which refills listQueryMessageDto via getJSON. In normal mode, tapping a row posts a
 * mark-read request; on success handles calls superTime, whose delayed message reaches handleTime
 * to open QueryMessageDetilActivity with the saved row. In edit mode, taps toggle each row's
 * state, and the read and delete buttons post the selected ids; handless reloads the list on
 * success. The flag, flag_bianji, whatDto and state fields are shared across these callbacks.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltano.chcredit.ActivityStackManager;
import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.adapter.QueryMessageAdapter;
import com.zaltano.chcredit.bean.QueryMessageDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.SPUtils;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMessageActivity extends BaseActivity {

    private ListView lv_query_message;
    private com.zaltano.chcredit.adapter.QueryMessageAdapter queryMessageAdapter;
    private ArrayList<QueryMessageDto> listQueryMessageDto;
    /**
     * Both start true and are flipped together by ll_editor. True means normal mode, where a tap
     * opens the message; false means edit mode, where a tap selects rows. A successful list reload
     * sets both back to true.
     */
    private boolean flag = true, flag_bianji = true;
    private RollProgressbar rollProgressbar;
    /**
     * Number of unread rows found by onBackPressed; it is only ever added to.
     */
    private int count=0;
    private int what;
    /**
     * Row tapped in normal mode, kept until handleTime passes it to the detail screen once the
     * mark-read reply succeeds.
     */
    private QueryMessageDto whatDto;
    /**
     * Comma-separated ids of the selected rows, rebuilt on each press of the read or delete
     * button.
     */
    private String state="";
    private LinearLayout ll_editor,ll_query_type,ll_tishi,ll_query_delete,ll_query_state;
    private SignRecive signReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_message);
        init();
    }

    public void init() {
        // Registered first so the "messageclean" and "niti" actions are handled for the activity's
        // whole life; onDestroy unregisters it.
        regisReceive();
        ll_tishi=findViewById(R.id.ll_tishi);
        ll_query_delete=findViewById(R.id.ll_query_delete);
        ll_query_state=findViewById(R.id.ll_query_state);
        listQueryMessageDto = new ArrayList<>();
        ll_editor=findViewById(R.id.ll_editor);
        ll_query_type=findViewById(R.id.ll_query_type);
        rollProgressbar = new RollProgressbar(QueryMessageActivity.this);
        LinearLayout commonListBak=findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole toggle is skipped when ViewUtils.isFastClick() returns true, so
                // flag_bianji and flag are flipped in the same call and stay equal.
                if (!ViewUtils.isFastClick()){
                    if(flag_bianji){
                        flag_bianji=false;
                    }else{
                        flag_bianji=true;
                    }
                    // Entering edit mode marks every row state 0 (unselected) and shows
                    // ll_query_type; leaving marks them 2, the value getJSON gives freshly loaded
                    // rows, and hides it.
                    if(flag){
                        for (int i = 0; i < listQueryMessageDto.size(); i++) {
                            listQueryMessageDto.get(i).setState(0);
                        }
                        ll_query_type.setVisibility(View.VISIBLE);
                        flag=false;
                        queryMessageAdapter.notifyDataSetChanged();
                    }else{
                        for (int i = 0; i < listQueryMessageDto.size(); i++) {
                            listQueryMessageDto.get(i).setState(2);
                        }
                        ll_query_type.setVisibility(View.GONE);
                        flag=true;
                        queryMessageAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        lv_query_message = findViewById(R.id.lv_query_message);
        // The adapter holds this same list object, so clearing and refilling listQueryMessageDto
        // followed by notifyDataSetChanged updates the view without a new adapter.
        queryMessageAdapter = new QueryMessageAdapter(QueryMessageActivity.this, listQueryMessageDto);
        lv_query_message.setAdapter(queryMessageAdapter);
        lv_query_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Normal mode opens the message; edit mode instead toggles the row's state between
                // 0 and 1.
                if(flag_bianji){
                    if (!ViewUtils.isFastClick()) {
                        // The detail screen is later opened from the row saved here, not from the
                        // message's what value.
                        what = position;
                        whatDto = listQueryMessageDto.get(position);
                        rollProgressbar.showProgressBar("");
                        // Posts the single row id to mark it read; the detail screen opens only
                        // after this request succeeds.
                        String url = HttpParamss.getMessagePost("http://203.0.113.10:38082/api/setPushRecordFlag", listQueryMessageDto.get(position).getId());
                        //记录已读
                        System.out.println("-------url----" + url);
                        HttpMessage(url, position);
                        // Marks the row read locally at once, before the server replies, so the
                        // list shows it as read whatever the reply is.
                        listQueryMessageDto.get(position).setFlag("true");
                        queryMessageAdapter.notifyDataSetChanged();
                    }
                }else{
                    // The redraw goes through the "niti" broadcast, which SignRecive turns into
                    // notifyDataSetChanged.
                    if(listQueryMessageDto.get(position).getState()==0){
                        listQueryMessageDto.get(position).setState(1);
                        sendBroadcast(new Intent("niti"));//去更新adapter页面
                    }else{
                        listQueryMessageDto.get(position).setState(0);
                        sendBroadcast(new Intent("niti"));//去更新adapter页面
                    }
                }

            }
        });
        ll_query_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    state="";
                    // Ids are prepended, so the result is reversed with a trailing comma:
                    // selecting rows with ids a, b, c gives "c,b,a," and the substring below trims
                    // it to "c,b,a".
                    for (int i = 0; i < listQueryMessageDto.size(); i++) {
                        if(listQueryMessageDto.get(i).getState()==1){
                            state=listQueryMessageDto.get(i).getId()+","+state;
                        }
                    }
                    // With no row selected nothing is sent and a toast asks the user to select
                    // first.
                    if(state.length()>0){
                        state=state.substring(0,state.length()-1);
                        System.out.println("9999999---"+state);
                        rollProgressbar.showProgressBar("");
                        String url = HttpParamss.getMessagePost("http://203.0.113.10:38082/api/setPushRecordFlag", state);
                        HttpMessage(url);
                    }else{
                        Toast.makeText(QueryMessageActivity.this,"请先选择",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        ll_query_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    state="";
                    // Built the same way as for mark-read: ids prepended, then the trailing comma
                    // removed.
                    for (int i = 0; i < listQueryMessageDto.size(); i++) {
                        if(listQueryMessageDto.get(i).getState()==1){
                            state=listQueryMessageDto.get(i).getId()+","+state;
                        }
                    }
                    if(state.length()>0){
                        state=state.substring(0,state.length()-1);
                        System.out.println("9999999---"+state);
                        rollProgressbar.showProgressBar("");
                        String url = HttpParamss.getMessagePost("http://203.0.113.10:38082/api/deletePushRecordById", state);
                        HttpMessage(url);
                    }else{
                        Toast.makeText(QueryMessageActivity.this,"请先选择",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //走消息列表
        rollProgressbar.showProgressBar("");
        // Initial load; the progress bar shown above is dismissed by handle when the reply
        // arrives.
        String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getPushRecordList");
        HttpSuper(url);
    }

    /**
     * Runs the blocking post on a new thread, since Android does not allow network calls on the
     * main thread, and hands the response string to handle; a null or empty response is treated
     * there as a network failure.
     */
    public void HttpSuper(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                System.out.println("---------re-" + response);
                Message message = handle.obtainMessage();
                message.obj = response;
                handle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Same as HttpSuper, but the reply goes to handles with the tapped position in message.what;
     * handles decides only from the status field.
     */
    public void HttpMessage(final String path, final int wh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                System.out.println("---------re-" + response);
                Message message = handles.obtainMessage();
                message.obj = response;
                message.what = wh;
                handles.sendMessage(message);
            }
        }).start();
    }
    /**
     * Used by the batch read and delete buttons; replies go to handless.
     */
    public void HttpMessage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = CiInfoHttpConnect.sendPublicPost(path);
                System.out.println("---------re-" + response);
                Message message = handless.obtainMessage();
                message.obj = response;
                handless.sendMessage(message);
            }
        }).start();
    }
    // 加载消息列表
    Handler handle = new Handler() {
        // A Handler built without a Looper binds to the thread that creates the activity, the main
        // thread, so this runs on the UI thread and may touch views.
        public void handleMessage(android.os.Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "0" replaces the whole list, resets edit mode, and shows ll_tishi
                    // only when no records were parsed.
                    if (jsonObject.getString("status").equals("0")) {
                        listQueryMessageDto.clear();
                        getJSON(response);
                        queryMessageAdapter.notifyDataSetChanged();
                        ll_query_type.setVisibility(View.GONE);
                        flag=true;
                        flag_bianji=true;
                        if(listQueryMessageDto.size()==0){
                            ll_tishi.setVisibility(View.VISIBLE);
                        }else{
                            ll_tishi.setVisibility(View.GONE);
                        }
                    } else if (jsonObject.getString("status").equals("-3")) {
                        Toast.makeText(QueryMessageActivity.this, "token无效,请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        startActivity(new Intent(QueryMessageActivity.this,
                                LoginActivity.class));
                        SPUtils.getInstance().putBoolean(Constant.ISLOGIN, false);//记录原本存储，安全退出用
                        SPUtils.getInstance().putString(Constant.loginInfo, "");//清除全部信息
                        ActivityStackManager.getManager().finishAllActivity();
                    } else {
                        Toast.makeText(QueryMessageActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure or empty reply sets messageFlag to true, the same value
                    // onBackPressed sets when unread rows remain.
                    MyApplication.getInstance().messageFlag=true;
                    Toast.makeText(QueryMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                MyApplication.getInstance().messageFlag=true;
                Toast.makeText(QueryMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    //设置已读
    Handler handles = new Handler() {
        public void handleMessage(android.os.Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        // Success opens the detail screen through superTime's one-second delay
                        // rather than at once.
                        superTime();
                    } else if (jsonObject.getString("status").equals("-3")) {
                        Toast.makeText(QueryMessageActivity.this, "token无效,请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        startActivity(new Intent(QueryMessageActivity.this,
                                LoginActivity.class));
                        SPUtils.getInstance().putBoolean(Constant.ISLOGIN, false);//记录原本存储，安全退出用
                        SPUtils.getInstance().putString(Constant.loginInfo, "");//清除全部信息
                        ActivityStackManager.getManager().finishAllActivity();
                    } else if (jsonObject.getString("errorMsg").equals("token无效")) {
                        Toast.makeText(QueryMessageActivity.this, "token无效,请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        startActivity(new Intent(QueryMessageActivity.this,
                                LoginActivity.class));
                        SPUtils.getInstance().putBoolean(Constant.ISLOGIN, false);//记录原本存储，安全退出用
                        SPUtils.getInstance().putString(Constant.loginInfo, "");//清除全部信息
                        ActivityStackManager.getManager().finishAllActivity();
                    } else {
                        Toast.makeText(QueryMessageActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QueryMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 批量已读或删除后刷新列表
    Handler handless = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String response = (String) msg.obj;
            System.out.println("----------response----------" + response);
            if (response != null && !response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the progress bar stays visible while HttpSuper reloads, and
                    // handle dismisses it; every other path dismisses it here.
                    if (jsonObject.getString("status").equals("0")) {
                        String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getPushRecordList");
                        HttpSuper(url);
                    } else {
                        rollProgressbar.disProgressBar();
                        Toast.makeText(QueryMessageActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    rollProgressbar.disProgressBar();
                    e.printStackTrace();
                    Toast.makeText(QueryMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                rollProgressbar.disProgressBar();
                Toast.makeText(QueryMessageActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 注册广播
    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("messageclean");
        intent.addAction("niti");
        // Only senders holding Manifest.permission.BROADCAST are delivered; the null scheduler
        // makes onReceive run on the main thread.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }
    // 销毁广播
    private void unRegistReceiver() {
        // Pairs with registerReceiver in regisReceive; a receiver still registered after onDestroy
        // is leaked by the activity.
        unregisterReceiver(signReceive);
    }

    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "messageclean" reloads the list from the server; "niti" only redraws rows whose
            // state changed locally.
            if(intent.getAction().equals("messageclean")){
                rollProgressbar.showProgressBar("");
                String url = HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getPushRecordList");
                HttpSuper(url);
            }else if(intent.getAction().equals("niti")){
                queryMessageAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
    }

    /**
     * Appends one DTO per entry of data.reportRecordList, each with state 2; the caller clears the
     * list first. A missing key throws JSONException, which ends the loop and keeps the rows
     * already added.
     */
    public void getJSON(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject obj1 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = obj1.getJSONArray("reportRecordList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                QueryMessageDto queryMessageDto = QueryMessageDto.obtain();
                queryMessageDto.setAlert(obj.getString("alert"));
                queryMessageDto.setCreateDate(obj.getString("createDate"));
                queryMessageDto.setFlag(obj.getString("flag"));
                queryMessageDto.setId(obj.getString("id"));
                queryMessageDto.setPersonalInfoId(obj.getString("personalInfoId"));
                queryMessageDto.setTitle(obj.getString("title"));
                queryMessageDto.setType(obj.getString("type"));
                queryMessageDto.setState(2);
                listQueryMessageDto.add(queryMessageDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //返回+重写
    @Override
    public void onBackPressed() {
        // Counts rows whose flag isn't "true"; e.g. flags "true", "false", "true" give count 1, so
        // messageFlag becomes true. With none unread it is set false.
        for(int i=0;i<listQueryMessageDto.size();i++){
            if(!listQueryMessageDto.get(i).getFlag().equals("true")){
                count+=1;
            }
        }
        if(count!=0){
            MyApplication.getInstance().messageFlag=true;
        }else{
            MyApplication.getInstance().messageFlag=false;
        }
        finish();
    }

    /**
     * Waits one second on a worker thread, then posts what 1 to handleTime so the detail screen is
     * started from the UI thread.
     */
    public void superTime() {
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
    /**
     * Opens the detail screen for the row tapped at index what. The "messagedto" key must match the one
     * the detail screen reads.
     */
    private Handler handleTime = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent intent = new Intent(QueryMessageActivity.this, QueryMessageDetilActivity.class);
                Bundle bundle = new Bundle();
                // Passes whatDto, the row saved in onItemClick, cast to Serializable for the
                // bundle.
                bundle.putSerializable("messagedto", (Serializable) whatDto);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
}
