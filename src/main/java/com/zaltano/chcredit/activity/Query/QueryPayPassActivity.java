/*
 * Collects a payment password, checks it with the server and, if it is accepted, pays the order
 * saved in "paymsg" by QueryOrderSureActivity. inputFinish builds the check URL and posts it on a
 * background thread. handles reads the reply on the main thread: status "0" sends the saved order
 * as JSON with the token header, "-3" opens a DialogWindow, and "-22" does nothing. A "passout"
 * broadcast closes the screen.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.MyStringCallback;
import com.zaltano.chcredit.bean.User;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.DialogWindow;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.view.OnPasswordInputFinish;
import com.zaltano.chcredit.view.PassViewPay;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：支付密码界面
 */
public class QueryPayPassActivity extends BaseActivity implements OnPasswordInputFinish {
    private PassViewPay passView;
    private int mFlag_onclick;
    private SignRecive signReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passView = new PassViewPay(this);
        setContentView(passView);
        regisReceive();
        passView.setOnFinishInput(this);
    }

    @Override
    public void inputFinish() {
        // The entered password goes into the check URL built by HttpParamss.getSuperpass.
        String url = HttpParamss.getSuperpass("http://203.0.113.1:38082/api/currencyPasswordVerifiers", passView.getStrPassword());
        //密码输入完成后，开启线程校验密码
        HTTPReplace(url);
    }
    /**
     * 在子线程中请求密码校验接口，结果交给 handles
     * @param url
     */
    private void HTTPReplace(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                System.out.println("----------requeest-" + resquest);
                Message message = handles.obtainMessage();
                //将返回的数据字符串对象传到message对象中
                message.obj = resquest;
                handles.sendMessage(message);
            }
        }).start();
    }
    /**
     * Runs on the main thread that built the activity; a null or empty reply and a JSON error both
     * show the same "网络异常" toast.
     */
    Handler handles = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            if(response==null||response.equals("")){
                Toast.makeText(QueryPayPassActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Android's org.json getString returns a numeric status as text, so 0 compares
                    // equal to "0"; a missing status throws JSONException and leads to the toast.
                    if(jsonObject.getString("status").equals("0")){
                        //获取订单号等信息，然后发起请求，进行出货
                        SharedPreferences sp = getSharedPreferences("paymsg", MODE_PRIVATE);
                        // Each field defaults to an empty string when the confirm screen has not
                        // saved it.
                        String orderNo = sp.getString("orderNo", "");
                        String devNo = sp.getString("devNo", "");
                        String price = sp.getString("price", "");
                        String productName = sp.getString("productName", "");
                        String num = sp.getString("num", "");
                        //使用okhttp访问
                        OkHttpUtils
                                .postString()
                                .url("http://203.0.113.1:38082/api/pay")
                                .content(new Gson().toJson(new User(orderNo, devNo, price, productName, num)))
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .addHeader("token", MyApplication.getInstance().token)
                                .build()
                                .execute(new MyStringCallback(QueryPayPassActivity.this));
                    }else if(jsonObject.getString("status").equals("-22")){
                        //-22 不做处理
                    }else if(jsonObject.getString("status").equals("-3")){
                        //token无效
                        DialogWindow.dialogPay(QueryPayPassActivity.this,1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryPayPassActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("passout");
        // Registered with the app's BROADCAST permission, so only senders that hold it reach this
        // receiver.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unRegistReceiver();
    }

    //关闭的广播接收
    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals("passout")) {
                finish();
            }
        }
    }
}
