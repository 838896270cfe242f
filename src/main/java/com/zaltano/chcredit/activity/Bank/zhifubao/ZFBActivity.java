package com.zaltano.chcredit.activity.Bank.zhifubao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ZFBActivity extends Activity {

    private ImageView mImg_refresh;
    private MyCountDownTimer mc;
    private String task_id;
    private ImageView img_zx;
    private String value;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 0){
                mImg_refresh.setImageResource(R.drawable.gray);
                mc.start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfb);
        //二维码引用
        img_zx = (ImageView) findViewById(R.id.img_zx);
        //刷新
        mImg_refresh = (ImageButton) findViewById(R.id.img_refresh);
        //倒计时
        mc = new MyCountDownTimer(6000, 1000);
        mc.start();
        //开启倒计时时变灰一次
        mImg_refresh.setImageResource(R.drawable.gray);
        //刷新
        initRefresh();
        //返回键
        initBackListeren();

        httpTask();
    }

    @Override
    protected void onDestroy() {
        mc.cancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void httpTask() {

        Map<String,Object> map=new HashMap<>();
        map.put("loginType","qrcode");
        map.put("userId","1");
        map.put("origin","2");
        OkHttpUtils.postString().url("http://203.0.113.10:38082/api/getAlipayTasks")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new AliPayTasksCallback());

    }

    private void httpStatus(String task_id) {
        //根据创建任务返回的task_id 去获取二维码
        OkHttpUtils.get().url("http://203.0.113.10:38082/api/getAlipayStatu").addParams("taskId",task_id).
                build().
                execute(new ZxingCallback());

    }


    //String转bitmap
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            String[] split = string.split(",");
            byte[] bitmapArray = Base64.decode(split[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {

            e.printStackTrace();

        }
        return bitmap;
    }


    private void initRefresh() {
        mImg_refresh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                httpStatus(task_id);
                mImg_refresh.setEnabled(false);
                //当用户点击了就让图标灰一下
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                }, 1000);
            }
        });
    }

    private void initBackListeren() {
        LinearLayout commonListBak =(LinearLayout)findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ZFBActivity.this.onBackPressed();
            }
        });
    }

    class MyCountDownTimer extends CountDownTimer {
        /**
         millisInFuture:总计时长
         countDownInterval：时间间隔(多长时间触发一次onTick方法)

         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //当计时结束，调用该方法
        @Override
        public void onFinish() {
            //将刷新按钮设为可用，二维码显示为过期
            mImg_refresh.setImageResource(R.drawable.refreshicon);
            mImg_refresh.setEnabled(true);
            img_zx.setImageResource(R.drawable.guoqima);
        }

        @Override
        public void onTick(long last) {
            Log.e("MainActivity", last + "");
            //设置按钮不可用
            mImg_refresh.setEnabled(false);
        }
    }

    //创建任务回调
    private class AliPayTasksCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()), e);
            Toast.makeText(ZFBActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject AliTaskobject=JSON.parseObject(response);
            JSONObject data = AliTaskobject.getJSONObject("data");
            String code =data.getString("code");
            if(code==null){
                task_id=data.getString("task_id");
                if(task_id!=null){
                    httpStatus(task_id);

                }
            }else {
                String message =data.getString("message");
                Toast.makeText(ZFBActivity.this, message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class ZxingCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject ZxingObject=JSON.parseObject(response);
            JSONObject data = ZxingObject.getJSONObject("data");
            String code =data.getString("code");
            if(code==null){
                   String description=data.getString("description");
                   String phase=data.getString("phase");
                   String phase_status=data.getString("phase_status");
                   Toast.makeText(ZFBActivity.this,description,Toast.LENGTH_SHORT).show();
                if("DONE".equals(phase)&&"DONE_SUCC".equals(phase_status)){
                    //获取用户信息的接口请求 获取授权信息
                    OkHttpUtils.get().url("http://203.0.113.10:38082/api/getAlipayResult")
                            .addParams("taskId",task_id).build()
                            .execute(new SecurityResultCallback());
                }
                if("RECEIVE".equals(phase)){
                    if("DOING".equals(phase_status)){

                    }
                }

                if("WAIT_CODE".equals(phase_status)){

                    JSONObject input = data.getJSONObject("input");
                    String type = input.getString("type");
                    if("img".equals(type)){
                        value =input.getString("value");
                        img_zx.setImageBitmap(stringtoBitmap(value));
                        Toast.makeText(ZFBActivity.this,"刷新成功",Toast.LENGTH_SHORT).show();
                    }
                }


            }else {
                String message =data.getString("message");
                Toast.makeText(ZFBActivity.this, message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    //安全验证回调
    private class SecurityResultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", "result received");
            JSONObject SecurityResultObject=JSON.parseObject(response);
            JSONObject data = SecurityResultObject.getJSONObject("data");
            String code =data.getString("code");
            if(code==null){
                JSONObject user_info = data.getJSONObject("user_info");
                //提取值。交给下一个页面
                String mobile=user_info.getString("mobile");
                String register_time= user_info.getString("register_time");
                String real_name =user_info.getString("real_name");
                String last_login_time=user_info.getString("last_login_time");
                String huabei_consume=user_info.getString("huabei_consume");
                String huabei_total=user_info.getString("huabei_total");
                String amount=user_info.getString("amount");
                String alipay_account=user_info.getString("alipay_account");
                String huabei_available=user_info.getString("huabei_available");
                String balance=user_info.getString("balance");
                //交给目标页面
                Intent intent=new Intent(ZFBActivity.this,ZFBInfoActivity.class);
                intent.putExtra("mobile",mobile);
                intent.putExtra("register_time",register_time);
                intent.putExtra("real_name",real_name);
                intent.putExtra("last_login_time",last_login_time);
                intent.putExtra("huabei_consume",huabei_consume);
                intent.putExtra("huabei_total",huabei_total);
                intent.putExtra("amount",amount);
                intent.putExtra("alipay_account",alipay_account);
                intent.putExtra("huabei_available",huabei_available);
                intent.putExtra("balance",balance);
                startActivity(intent);
                finish();
            }else {
                String message =data.getString("message");
                Toast.makeText(ZFBActivity.this, message, Toast.LENGTH_SHORT).show();
            }

        }
    }

}
