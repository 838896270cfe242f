/*
 * Account query screen that drives a server-side task in steps. A task is created from the
 * username and password. Its status is then polled until it succeeds, asks for an SMS code or
 * stops, and the result fills the info views. Each request is an OkHttpUtils call whose callback
 * starts the next step, and all the steps share task_id, which is set once the task is created.
 * The query button creates a task while the code row is hidden and submits the code while it is
 * shown, so the row's visibility also marks the current step.
 */
package com.zaltano.chcredit.activity.Bank.jd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * 京东账户查询：账号密码登录（网站要求时再输短信验证码），查询结果显示在本页
 */
public class JDActivity extends Activity implements View.OnClickListener {

    /**
     * Base address; each endpoint name is this plus site plus a step name, for example site
     * followed by Tasks.
     */
    private static final String URL = "http://203.0.113.10:38082/api/get";
    // 接口名中的网站：getJingDongTasks、getJingDongStatu、getJingDongVerify、getJingDongResult
    protected String site = "JingDong";
    private EditText edit_username, edit_password, edit_code;
    private View ll_code, ll_info;
    /**
     * Id of the current server task; it is null until TasksCallback stores it, and every later
     * request sends it.
     */
    private String task_id;
    /**
     * Runs the delayed status polls; onDestroy clears it so that no poll scheduled here fires
     * after the screen is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_code = (EditText) findViewById(R.id.edit_code);
        ll_code = findViewById(R.id.ll_code);
        ll_info = findViewById(R.id.ll_info);
        findViewById(R.id.ll_query).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // This drops a pending poll, but a request already in flight can still call back.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_query:
                // A visible code row means the task is waiting for the SMS code, so the button
                // submits that code instead of creating a new task.
                if (ll_code.getVisibility() == View.VISIBLE) {
                    httpVerify();
                } else if (checkForm()) {
                    httpTasks();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private boolean checkForm() {
        // Both fields are checked before returning, so each empty field shows its own error.
        boolean isPass = true;
        if (edit_username.getText().toString().trim().isEmpty()) {
            edit_username.setError("请输入账号");
            isPass = false;
        }
        if (edit_password.getText().toString().trim().isEmpty()) {
            edit_password.setError("请输入密码");
            isPass = false;
        }
        return isPass;
    }

    private void httpTasks() {
        Map<String, Object> map = new HashMap<>();
        map.put("username", edit_username.getText().toString().trim());
        map.put("password", edit_password.getText().toString().trim());
        // userId and origin are the same fixed values for every task.
        map.put("userId", "1");
        map.put("origin", "2");
        // Credentials go as a JSON body, while the later steps send form or query parameters.
        OkHttpUtils.postString()
                .url(URL + site + "Tasks")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new TasksCallback());
    }

    private void httpVerify() {
        String code = edit_code.getText().toString().trim();
        // An empty code stops here with a field error and sends no request.
        if (code.isEmpty()) {
            edit_code.setError("请输入短信验证码");
            return;
        }
        OkHttpUtils.post()
                .url(URL + site + "Verify")
                .addParams("taskId", task_id)
                .addParams("code", code)
                .build()
                .execute(new VerifyCallback());
    }

    private void httpResult() {
        OkHttpUtils.get()
                .url(URL + site + "Result")
                .addParams("taskId", task_id)
                .build()
                .execute(new ResultCallback());
    }

    /** data.code 为空表示成功，否则提示 data.message */
    private JSONObject data(String response) {
        Log.e("onResponse", response);
        // Each callback stops when this returns null, so a single failed step ends the whole
        // chain.
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        if (data.getString("code") != null) {
            Toast.makeText(this, data.getString("message"), Toast.LENGTH_SHORT).show();
            return null;
        }
        return data;
    }

    /**
     * Network failure handling shared by every step: it logs the error and shows a toast, and no
     * step is retried.
     */
    private abstract class JDCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            Toast.makeText(JDActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    private class TasksCallback extends JDCallback {
        @Override
        public void onResponse(String response, int id) {
            JSONObject data = data(response);
            if (data != null) {
                // Stored before the first status poll, because every later call reads it.
                task_id = data.getString("task_id");
                OkHttpUtils.get()
                        .url(URL + site + "Statu")
                        .addParams("taskId", task_id)
                        .build()
                        .execute(new StatusCallback());
            }
        }
    }

    private class StatusCallback extends JDCallback {
        @Override
        public void onResponse(String response, int id) {
            JSONObject data = data(response);
            if (data != null) {
                Toast.makeText(JDActivity.this, data.getString("description"), Toast.LENGTH_SHORT).show();
                // The three checks are independent: a finished, successful task fetches the
                // result, WAIT_CODE shows the code row and DOING schedules another poll; any other
                // state only shows the description toast.
                if ("DONE".equals(data.getString("phase")) && "DONE_SUCC".equals(data.getString("phase_status"))) {
                    httpResult();
                }
                if ("WAIT_CODE".equals(data.getString("phase_status"))) {//需要输入短信验证码
                    ll_code.setVisibility(View.VISIBLE);
                }
                if ("DOING".equals(data.getString("phase_status"))) {//正在查询，稍后再查状态
                    // Polls again after 1000 ms with a new StatusCallback, for as long as the
                    // server keeps answering DOING.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.get()
                                    .url(URL + site + "Statu")
                                    .addParams("taskId", task_id)
                                    .build()
                                    .execute(new StatusCallback());
                        }
                    }, 1000);
                }
            }
        }
    }

    private class VerifyCallback extends JDCallback {
        @Override
        public void onResponse(String response, int id) {
            if (data(response) != null) {
                // Hiding the row makes the query button start a new task again.
                ll_code.setVisibility(View.GONE);
                httpResult();
            }
        }
    }

    private class ResultCallback extends JDCallback {
        @Override
        public void onResponse(String response, int id) {
            JSONObject data = data(response);
            if (data != null) {
                // Credit amounts are shown with a currency suffix, so 5000 becomes 5000元.
                JSONObject user_info = data.getJSONObject("user_info");
                ((TextView) findViewById(R.id.tv_nickname)).setText(user_info.getString("nickname"));
                ((TextView) findViewById(R.id.tv_real_name)).setText(user_info.getString("real_name"));
                ((TextView) findViewById(R.id.tv_mobile)).setText(user_info.getString("mobile"));
                ((TextView) findViewById(R.id.tv_level)).setText(user_info.getString("level"));
                ((TextView) findViewById(R.id.tv_credit_total)).setText(user_info.getString("credit_total") + "元");
                ((TextView) findViewById(R.id.tv_credit_available)).setText(user_info.getString("credit_available") + "元");
                // The info block appears only after all its fields are filled.
                ll_info.setVisibility(View.VISIBLE);
            }
        }
    }
}
