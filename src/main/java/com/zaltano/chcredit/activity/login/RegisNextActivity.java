/*
 * Second registration step. It takes the name and ID number from RegisActivity, collects a
 * password entered twice plus a phone number and SMS code, and posts them all to the register
 * endpoint. Three flows each run a background thread that reports to a main-thread Handler: Http
 * feeds handleFind to request the SMS code, timeout feeds timeHandle for the resend countdown, and
 * HTTPRegis feeds handle for registration. Successful registration and the quick-login link both
 * send the "fastload" broadcast, which finishes RegisActivity, before this screen closes. flag
 * holds the terms agreement and must be true before a registration request is built.
 */
package com.zaltano.chcredit.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Me.MeAgreementActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.RollProgressbar;
import com.zaltano.chcredit.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册    用于验证用户填写的信息
 */
public class RegisNextActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_regis_fin;

    private RollProgressbar rollProgressbar;      /*滚动progressBar*/
    private DialogUtilsss dialog;



    /**
     * Starts false, is toggled by iv_agreement, and gates the ll_regis_fin branch.
     */
    private boolean flag;
    private ImageView iv_agreement;
    private TextView tv_login_agreement;
    private TextView tv_regis_code;                  //获取短信
    private TextView fast_load;
    /**
     * name and idNumber come from the intent extras and stay null if the activity was started
     * without them; they are passed unchanged into the register URL.
     */
    private String name;
    private String idNumber;
    //密码
    private EditText password;
    //确认密码
    private EditText againpass;
    //验证码
    private EditText phone_code;
    //手机号
    private EditText phone;
    /**
     * Holds the countdown thread so onDestroy can interrupt it; each confirmed SMS request
     * replaces it with a new thread.
     */
    private Thread timeThread;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regis_next);

        init();


    }




    public void init(){
        rollProgressbar = new RollProgressbar(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            idNumber = bundle.getString("idNumber");
        }


        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisNextActivity.this.onBackPressed();
            }
        });

        tv_login_agreement = (TextView) findViewById(R.id.tv_login_agreement);
        tv_login_agreement.setOnClickListener(this);


        tv_regis_code= (TextView) findViewById(R.id.tv_regis_code);
        tv_regis_code.setOnClickListener(this);



        iv_agreement = (ImageView) findViewById(R.id.iv_agreement);       //同意协议按钮
        iv_agreement.setOnClickListener(this);

        fast_load= (TextView) findViewById(R.id.fast_load);
        fast_load.setOnClickListener(this);


        ll_regis_fin = (LinearLayout) findViewById(R.id.ll_regis_fin);
        ll_regis_fin.setOnClickListener(this);



        password = (EditText) findViewById(R.id.password);
        againpass = (EditText) findViewById(R.id.againpass);
        phone = (EditText) findViewById(R.id.phone);
        phone_code = (EditText) findViewById(R.id.phone_code);




    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.ll_regis_fin:  //完成注册
                if (!ViewUtils.isFastClick()){
                // Checks run in order: agreement, then both password fields non-empty, then
                // equality. Phone and SMS code are not checked here and are sent trimmed as
                // entered.
                if (!flag) {
                    Toast.makeText(this, "请同意服务条款", Toast.LENGTH_SHORT).show();
                } else
                if (!ViewUtils.isNull(password.getText().toString())&&!ViewUtils.isNull(againpass.getText().toString())) {//密码不为空
                    // Equality is tested on the raw text, but the trimmed password is sent. For
                    // example, "abc " in both fields matches, and "abc" goes into the URL.
                    if (password.getText().toString().equals(againpass.getText().toString())) {//密码一致
                        String url = HttpParamss.getRegisterParams("http://203.0.113.10:38082/api/register", name, idNumber, password.getText().toString().trim(), phone.getText().toString().trim(), phone_code.getText().toString().trim());
                        // No progress bar is shown for this request, and handle does not hide one.
                        HTTPRegis(url);
                    } else {
                        Toast.makeText(this, "请确认密码一致", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "请完善密码", Toast.LENGTH_SHORT).show();
                }}
                break;


            case R.id.iv_agreement:  //同意协议按钮
                // Flips the agreement state and swaps the image to match: right means agreed,
                // right2 means not agreed.
                if (flag) {
                    flag = false;
                    iv_agreement.setImageDrawable(getResources().getDrawable(R.drawable.right2));
                } else {
                    flag = true;
                    iv_agreement.setImageDrawable(getResources().getDrawable(R.drawable.right));

                }
                break;


            case R.id.tv_regis_code:
                if (!ViewUtils.isFastClick()) {
                    // Only an empty trimmed phone number is rejected here; any other text is
                    // appended to the query as it is.
                    if(phone.getText().toString().trim().equals("")){
                        dialog.showOneButton("提示", "请输入手机号", R.drawable.ic_launcher, "确定", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                dialog.diss();
                            }
                        });
                    } else{
                        String PATH="http://203.0.113.10:38082/api/getSMS?mobile="+phone.getText().toString().trim()+"&yzmlog=RegisNextActivity";
                        rollProgressbar.showProgressBar("");
                        Http(PATH);
                    }
                }
                break;


            case R.id.tv_login_agreement: //服务条款
                if (!ViewUtils.isFastClick()){
                    Intent intent = new Intent(this, MeAgreementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("weburl", "http://203.0.113.11:8080/api/registeredProtocol");
                    bundle.putString("title", "诚信APP服务条款");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.fast_load:  //快速登录
                if (!ViewUtils.isFastClick()){
                    // The broadcast goes out first so RegisActivity finishes; the back press then
                    // closes this screen, so both registration steps leave the stack.
                    sendBroadcast(new Intent("fastload"));
                    onBackPressed();
                }
                break;
        }
    }



    /**
     * Parses the SMS reply, which nests its result: top-level status "0", then data.code "1" means
     * the code was sent. "data" is read with getString and parsed again, which works whether the
     * server sends it as an object or as a JSON string.
     */
    public Handler  handleFind = new Handler() {//获取验证码
        @Override
        public void handleMessage(Message msg) {
            rollProgressbar.disProgressBar();
            String response = (String) msg.obj;
            System.out.println("-----------reesponse---------"+response);
            if(response!=null&&!response.equals("")){
                try {
                    JSONObject  jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("status");
                    if(result.equals("0")){
                        String data=jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String code=jsonObject1.getString("code");
                        if(code.equals("1")){
                            // The countdown starts only after the server confirms. The button
                            // stays enabled until the first tick arrives one second later.
                            timeout();

                        }else{
                            Toast.makeText(RegisNextActivity.this, jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(RegisNextActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisNextActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(RegisNextActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };


    public void Http(final  String path){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the two register calls, this one goes through sendPublicFirst and is
                // given the activity as a context.
                String weather = CiInfoHttpConnect.sendPublicFirst(RegisNextActivity.this, path);
                Message message = handleFind.obtainMessage();
                message.obj = weather;  //对应着weather
                handleFind.sendMessage(message);

            }
        }).start();
    }


    /**
     * Receives the seconds remaining. Values above 1 are shown and keep the button disabled; at 1
     * the label is reset and the button is enabled again. Trace: ticks 59 down to 2 show "n s" and
     * disable the button, and tick 1 briefly sets " 1 s " before it is replaced with "发送验证码",
     * about 59 seconds after the countdown started.
     */
    public Handler timeHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int message = (int) msg.obj;
            tv_regis_code.setText("      " + message + " s      ");
            if (message > 1) {
                tv_regis_code.setEnabled(false);

            } else {
                tv_regis_code.setEnabled(true);
                tv_regis_code.setText("发送验证码");

            }

        }
    };


    public void timeout(){         //计时器
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second and then posts i, so the first value (59) appears
                // after a one-second delay. An interrupt during the sleep returns and ends the
                // countdown early.
                for (int i = 59; i > 0; i--) {
                    try {
                        Thread.sleep(1000);
                        Message message = timeHandle.obtainMessage();
                        message.obj = i;
                        timeHandle.sendMessage(message);


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        timeThread.start();
    }


    //快速注册
    private void HTTPRegis(final String url) {
        new Thread(new Runnable() {//开启连接
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("---------request-load-----------"+resquest);
                // The reply goes to handle, the registration handler, not to handleFind.
                Message message = handle.obtainMessage();
                message.obj = resquest;  //对应着resquest
                handle.sendMessage(message);


            }
        }).start();

    }

    /**
     * Handles the registration reply. Same status/errorMsg convention as the other replies: "0" is
     * success, anything else shows errorMsg, and a missing errorMsg or bad JSON falls through to
     * the network toast.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            if(response!=null&&!response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("status");
                    if (result.equals("0")) {
                        // On success the broadcast finishes RegisActivity, and this screen
                        // finishes as well, so the user lands on whatever came before
                        // registration.
                        sendBroadcast(new Intent("fastload"));
                        RegisNextActivity.this.finish();
                        Toast.makeText(RegisNextActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisNextActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisNextActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(RegisNextActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        dialog = new DialogUtilsss(this);
    }

    @Override
    protected void onDestroy() {
        // The interrupt stops the countdown at its next sleep. Removing queued messages keeps an
        // already-posted tick from updating the views after destroy.
        if (timeThread != null) {
            timeThread.interrupt();
        }
        timeHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    /**
     * Posts what=1 to handleTime after one second, which finishes the activity. If the sleep is
     * interrupted, nothing is posted and the activity stays open.
     */
    public void superTime(){         //计时器
        new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
                        Thread.sleep(1000);
                        Message message = handleTime.obtainMessage();
                        message.what =1;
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
            int message = msg.what;
            if(message ==1){
                RegisNextActivity.this.finish();
            }
        }
    };

}
