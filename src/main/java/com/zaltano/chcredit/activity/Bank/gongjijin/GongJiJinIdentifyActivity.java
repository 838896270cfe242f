/*
 * Collects the verification code that a pending task asks for, then fetches that task's result.
 * The type, value and taskId extras come from GongJiJinActivity. A type of "sms" shows a text-code
 * field; any other type shows an image field with a bitmap built from value by CodeUtils.
 * Submitting posts the code to getVerify, and a successful reply triggers getResult. A successful
 * result opens GongJiJinInfoActivity with the user fields and closes this screen; error codes are
 * shown as toasts.
 */
package com.zaltano.chcredit.activity.Bank.gongjijin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.bank.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GongJiJinIdentifyActivity extends Activity implements View.OnClickListener {
    private String type, taskId;
    /**
     * Only one of these is looked up in onCreate, based on type; the other stays null. onClick and
     * httpIdentify branch on the same type, so only the assigned one is used.
     */
    private EditText edit_phone_identify, edit_img_identify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_ji_jin_identify);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String value = intent.getStringExtra("value");
        taskId = intent.getStringExtra("taskId");

        LinearLayout ll_phone_identify = findViewById(R.id.ll_phone_identify);
        LinearLayout ll_img_identify = findViewById(R.id.ll_img_identify);

        // The type comparison is an exact string match. A missing type extra (null) takes the
        // image branch.
        if ("sms".equals(type)) {
            ll_phone_identify.setVisibility(View.VISIBLE);
            ll_img_identify.setVisibility(View.GONE);
            edit_phone_identify = findViewById(R.id.edit_phone_identify);
        } else {
            ll_phone_identify.setVisibility(View.GONE);
            ll_img_identify.setVisibility(View.VISIBLE);
            edit_img_identify = findViewById(R.id.edit_img_identify);
            ImageView img_identify = findViewById(R.id.img_identify);
            img_identify.setImageBitmap(CodeUtils.getInstance().createBitmap(value));
        }

        findViewById(R.id.ll_query).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    /**
     * Both branches post to the same endpoint with the same keys. They differ only in which field
     * supplies the code.
     */
    private void httpIdentify() {
        if ("sms".equals(type)) {
            OkHttpUtils.post()
                    .url("http://203.0.113.10:38082/api/getVerify")
                    .addParams("taskId", taskId)
                    .addParams("code", edit_phone_identify.getText().toString().trim())
                    .build()
                    .execute(new JDVerifyCallback());
        } else {
            OkHttpUtils.post()
                    .url("http://203.0.113.10:38082/api/getVerify")
                    .addParams("taskId", taskId)
                    .addParams("code", edit_img_identify.getText().toString().trim())
                    .build()
                    .execute(new JDVerifyCallback());
        }
    }

    /**
     * Called only after getVerify reports success, with the taskId received in the intent.
     */
    private void httpResult() {
        OkHttpUtils.get()
                .url("http://203.0.113.10:38082/api/getResult")
                .addParams("taskId", taskId)
                .build()
                .execute(new JDResultCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_query:
                // An empty code shows an inline error, and no request is made.
                if ("sms".equals(type)) {
                    String phone_identify = edit_phone_identify.getText().toString().trim();
                    if (phone_identify.isEmpty()) {
                        edit_phone_identify.setError("请输入合法的手机验证码");
                    } else {
                        httpIdentify();
                    }
                } else {
                    String img_identify = edit_img_identify.getText().toString().trim();
                    if (img_identify.isEmpty()) {
                        edit_img_identify.setError("请输入合法的图片验证码");
                    } else {
                        httpIdentify();
                    }
                }
                break;
        }
    }

    /**
     * A reply with no "code" key moves on to fetching the result. Otherwise the server message is
     * shown and the user can try again.
     */
    private class JDVerifyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            Toast.makeText(GongJiJinIdentifyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject data = JSON.parseObject(response).getJSONObject("data");
            if (data.getString("code") == null) {
                httpResult();
            } else {
                Toast.makeText(GongJiJinIdentifyActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the same extras as the result callback in GongJiJinActivity, so GongJiJinInfoActivity
     * reads both the same way.
     */
    private class JDResultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", "length " + response.length());
            JSONObject object = JSON.parseObject(response);
            JSONObject data = object.getJSONObject("data");
            String code = data.getString("code");
            if (code == null) {
                JSONObject user_info = data.getJSONObject("user_info");
                String mobile = user_info.getString("mobile");
                String base_amount = user_info.getString("base_amount");
                String customer_number = user_info.getString("customer_number");
                String real_name = user_info.getString("real_name");
                String state = user_info.getString("state");
                String refresh_time = user_info.getString("refresh_time");
                String location = user_info.getString("location");
                String id_card = user_info.getString("id_card");
                String amount = user_info.getString("amount");
                String record_date = user_info.getString("record_date");
                String balance = user_info.getString("balance");
                String company = user_info.getString("company");

                Intent intent = new Intent(GongJiJinIdentifyActivity.this, GongJiJinInfoActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("base_amount", base_amount);
                intent.putExtra("customer_number", customer_number);
                intent.putExtra("real_name", real_name);
                intent.putExtra("state", state);
                intent.putExtra("refresh_time", refresh_time);
                intent.putExtra("location", location);
                intent.putExtra("id_card", id_card);
                intent.putExtra("amount", amount);
                intent.putExtra("record_date", record_date);
                intent.putExtra("balance", balance);
                intent.putExtra("company", company);
                startActivity(intent);
                finish();
            } else {
                String message = data.getString("message");
                Toast.makeText(GongJiJinIdentifyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
