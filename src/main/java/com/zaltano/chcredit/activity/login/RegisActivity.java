/*
 * Collects a name and ID number and posts them to a registration-check endpoint on a background
 * thread. The worker thread hands the raw response string to the `handle` Handler, which runs on
 * the main thread, hides the progress bar and parses the JSON. A status of "0" opens
 * RegisNextActivity with both values. A "fastload" broadcast receiver is registered in init and
 * released in onDestroy; when it fires it finishes this screen, so when the next step sends that
 * action both steps close. The location field is filled from the "loservice" preferences at start
 * and from the city picker's result afterwards.
 */
package com.zaltano.chcredit.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册    用于验证姓名和身份证
 *         还有快速登录
 */
public class RegisActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_regis_next;
    private EditText et_regis_name;
    private EditText et_regis_idnumber;
    private RollProgressbar rollProgressbar;      /*滚动progressBar*/
    private DialogUtilsss dialog;
    private TextView tv_fastload;                 /*快速登录*/
    private LinearLayout ll_login_location;
    private EditText et_login_location;
    /**
     * Preferences file "loservice"; the saved city is read from it under the key "usename".
     */
    private SharedPreferences savaLocationService;//存放地区
    private String cityName;
    /**
     * Created and registered in regisReceive, unregistered in onDestroy, so the receiver lives
     * exactly as long as the activity.
     */
    private SignRecive signReceive;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regis);
        init();

    }

    public void init(){
        savaLocationService = getSharedPreferences("loservice", Context.MODE_PRIVATE);
        et_login_location= (EditText) findViewById(R.id.et_login_location);
        ll_login_location= (LinearLayout) findViewById(R.id.ll_login_location);
        ll_login_location.setOnClickListener(this);


        rollProgressbar = new RollProgressbar(this);


        // Must run once per onCreate, because onDestroy unregisters unconditionally and
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        regisReceive();


        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisActivity.this.onBackPressed();
            }
        });

        ll_regis_next = (LinearLayout) findViewById(R.id.ll_regis_next);
        ll_regis_next.setOnClickListener(this);

        tv_fastload= (TextView) findViewById(R.id.tv_fastload);
        tv_fastload.setOnClickListener(this);

        et_regis_name = (EditText) findViewById(R.id.et_regis_name);
        et_regis_idnumber = (EditText) findViewById(R.id.et_regis_idnumber);

        // "0" is the default for a missing key and means no city was saved; any other stored value
        // is shown in the location field.
        cityName = savaLocationService.getString("usename", "0");
        if (!cityName.equals("0")) {
            et_login_location.setText(cityName);
        }

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {



            case R.id.ll_regis_next:
                // Taps for which ViewUtils.isFastClick returns true are ignored, so a quick double
                // tap does not start two requests.
                if (!ViewUtils.isFastClick()){
                // Both fields are compared after trim, so input made only of spaces counts as
                // empty and shows the dialog instead.
                if(!et_regis_name.getText().toString().trim().equals("")&&!et_regis_idnumber.getText().toString().trim().equals("")) {
                    String url = HttpParamss.getRegisterTestParams("http://203.0.113.10:38082/api/registerValidate", et_regis_name.getText().toString().trim(), et_regis_idnumber.getText().toString().trim());
                    System.out.println("-------urlurlurlurl-----------------"+url);
                    // Shown before the thread starts; handle hides it on every reply, including
                    // empty or unparsable ones.
                    rollProgressbar.showProgressBar("");
                    HTTPRegisTest(url);
                }else{
                    // dialog is built in onResume, which runs before the activity can receive
                    // clicks, so it is set by the time this branch runs.
                    dialog.showOneButton("提示", "请输入姓名和身份证号", R.drawable.ic_launcher, "确定", new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.diss();
                        }
                    });
                }}

                break;

            case R.id.ll_login_location:
                if (!ViewUtils.isFastClick()){
                    Intent intent = new Intent(RegisActivity.this, CityChoseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("style", "regisActivity");
                    intent.putExtras(bundle);
                    // Request code 100 is not checked in onActivityResult, which accepts any
                    // returned bundle carrying a "location" extra.
                    startActivityForResult(intent, 100);

                }

                break;

            case R.id.tv_fastload:
                if (!ViewUtils.isFastClick()){
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch views; it receives the raw response string that HTTPRegisTest posts.
     */
    Handler handle = new Handler() {//用于验证姓名和身份证号
        @Override
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            // A null or empty response means the request produced nothing, and only a toast is
            // shown.
            if(response!=null&&!response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("status");
                    // Name and ID are read from the fields again when the reply arrives, so any
                    // edits made during the request are what RegisNextActivity receives.
                    if (result.equals("0")) {
                        Intent intent = new Intent(RegisActivity.this, RegisNextActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", et_regis_name.getText().toString().trim());
                        bundle.putString("idNumber", et_regis_idnumber.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // If "errorMsg" is absent, getString throws JSONException, and the catch
                        // below shows the network toast instead.
                        Toast.makeText(RegisActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(RegisActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };


    //注册(验证姓名和身份证号及身份证格式的正确性)
    private void HTTPRegisTest(final String url) {
        // The HTTP call runs off the main thread; its result returns only through handle, because
        // views may be touched only on the main thread.
        new Thread(new Runnable() {//开启连接
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------------load url--------" + url);
                Message message = handle.obtainMessage();
                message.obj = resquest;  //对应着resquest
                handle.sendMessage(message);
            }
        }).start();

    }




    //*****************************************注册广播
    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("fastload");
        // The receiver accepts "fastload" only from senders that hold the app's BROADCAST
        // permission.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);

    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }


    class SignRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("fastload")) {
                RegisActivity.this.finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh dialog helper is built on every resume, so the dialog is never used before the
        // first onResume.
        dialog = new DialogUtilsss(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
    }


    /**
     * 接收数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns without a result intent gives null data, and the field is then
        // left unchanged.
        if (data != null){
            Bundle bundle = data.getExtras();
            if (bundle != null){
                String location = bundle.getString("location");
                // If the bundle has no "location" entry, getString returns null and setText(null)
                // clears the field.
                et_login_location.setText(location);
            }
        }
    }
}
