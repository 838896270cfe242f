/*
 * Verification step of a social insurance query. It takes a task id and an input type from the
 * intent, then shows either the SMS code row or an image code row with the decoded picture, and
 * submits the typed code for that task. A successful verify requests the result, and a successful
 * result starts SheBaoInfoActivity with every user_info field as a string extra, then closes this
 * screen. A code reported in either response is shown to the user as the server message in a
 * toast.
 */
package com.zaltano.chcredit.activity.Bank.shebao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.bank.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 社保验证码 SheBaoNextActivity：提交短信或图片验证码，再取社保详情
 */
public class SheBaoNextActivity extends Activity implements View.OnClickListener {

    private String taskId;
    private EditText edit_identify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_bao_next);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type"); // 输入类型
        taskId = intent.getStringExtra("taskId");

        // Any type other than sms, null included, takes the image path, which needs a value extra
        // holding the encoded picture.
        if ("sms".equals(type)) {
            findViewById(R.id.ll_img_identify).setVisibility(View.GONE);
            // edit_identify points at whichever field stays visible, so onClick reads a single
            // field in both modes.
            edit_identify = (EditText) findViewById(R.id.edit_phone_identify);
        } else {
            findViewById(R.id.ll_phone_identify).setVisibility(View.GONE);
            edit_identify = (EditText) findViewById(R.id.edit_img_identify);
            ImageView img_identify = (ImageView) findViewById(R.id.img_identify);
            // CodeUtils decodes the text after the first comma of the value extra.
            img_identify.setImageBitmap(CodeUtils.getInstance().createBitmap(intent.getStringExtra("value")));
        }

        findViewById(R.id.ll_query).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_query:
                String code = edit_identify.getText().toString().trim();
                // An empty code shows a field error and sends nothing.
                if (code.isEmpty()) {
                    edit_identify.setError("请输入合法的验证码");
                } else {
                    OkHttpUtils
                            .post()
                            .url("http://203.0.113.10:38082/api/getSocialSecurityVerify")
                            .addParams("taskId", taskId)
                            .addParams("code", code)
                            .build()
                            .execute(new SecurityVerifyCallback());
                }
                break;
        }
    }

    /**
     * A network error shows a toast; a data.code in the response means the code was rejected, so
     * its message is shown and no result is requested.
     */
    private class SecurityVerifyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            Toast.makeText(SheBaoNextActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject data = JSON.parseObject(response).getJSONObject("data");
            if (data.getString("code") != null) {
                Toast.makeText(SheBaoNextActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The result is fetched only after the verify succeeds, using the same task id.
            OkHttpUtils
                    .get()
                    .url("http://203.0.113.10:38082/api/getSocialSecurityResult")
                    .addParams("taskId", taskId)
                    .build()
                    .execute(new SecurityResultCallback());
        }
    }

    /**
     * Network errors on the result request are only logged, with no toast.
     */
    private class SecurityResultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            // Only a fixed marker is logged here, not the response body.
            Log.e("onResponse", "result received");
            JSONObject data = JSON.parseObject(response).getJSONObject("data");
            String code = data.getString("code");
            if (code != null) {
                Toast.makeText(SheBaoNextActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                // 社保详情的字段名即 SheBaoInfoActivity 读取的 extra 名
                JSONObject user_info = data.getJSONObject("user_info");
                Intent intent = new Intent(SheBaoNextActivity.this, SheBaoInfoActivity.class);
                // Every key is copied as a string, so a number such as 1200 arrives as the text
                // "1200".
                for (String key : user_info.keySet()) {
                    intent.putExtra(key, user_info.getString(key));
                }
                startActivity(intent);
                // Finishing after the start removes this step from the back stack, so pressing
                // back from the details skips it.
                finish();
            }
        }
    }
}
