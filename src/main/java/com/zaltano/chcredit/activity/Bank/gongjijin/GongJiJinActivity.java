/*
 * Runs a housing-fund account lookup as a chain of HTTP calls, with fields shared across the
 * callbacks. Picking a city from a bottom dialog stores area_code and fetches login_type for that
 * area. The query button validates the form and posts the credentials to create a task, which
 * yields task_id. The task's status is then polled once a second while it is DOING. It opens
 * GongJiJinIdentifyActivity when the server asks for a verification code, or fetches the result
 * and opens GongJiJinInfoActivity when the task finishes successfully. A server reply counts as
 * success only when its data object has no "code" key.
 */
package com.zaltano.chcredit.activity.Bank.gongjijin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.adapter.dataadapter.CityList_G_Adapter;
import com.zaltano.chcredit.utils.RegexUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class GongJiJinActivity extends Activity implements View.OnClickListener {
    private TextView tv_shebao_city_list;
    private AlertDialog dialog;
    private ListView list_bank;
    /**
     * Filled in by the callbacks and read by later requests: area_code and login_type come from
     * the city pick, and task_id from task creation.
     */
    private String login_type, area_code, task_id;
    private EditText edit_idcard, edit_acount, edit_username, edit_password;
    /**
     * Created during construction, so polling runnables posted here run on the main thread.
     * onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_ji_jin);
        tv_shebao_city_list = findViewById(R.id.tv_shebao_city_list);
        edit_idcard = findViewById(R.id.edit_idcard);
        edit_acount = findViewById(R.id.edit_acount);
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        findViewById(R.id.rl_city_list).setOnClickListener(this);
        findViewById(R.id.ll_query).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending status poll so no request is started after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a fresh bottom-anchored list dialog on each tap and starts loading the cities into
     * it. The dialog is kept in a field so CityListCallback can cancel it once a city is picked.
     */
    private void cityListDialog() {
        dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is configured, so the custom layout set next
        // replaces the default alert content.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_bank_ilist);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // This is an assignment, not an OR, so dim-behind becomes the only window flag.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            httpCityList();
            // CityListCallback fills and wires this list when the response arrives.
            list_bank = window.findViewById(R.id.list_bank);
        }
    }

    private void httpCityList() {
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:38082/api/getCityList")
                .build()
                .execute(new CityListCallback());
    }

    /**
     * Sends everything as one JSON body serialized by Gson. area_code and login_type are whatever
     * the last city pick left, or null if no city has been picked.
     */
    private void httpSecurityTasks() {
        Map<String, Object> map = new HashMap<>();
        map.put("areaCode", area_code);
        map.put("loginType", login_type);
        // A fixed value, the same for every request.
        map.put("userId", "2");
        map.put("username", edit_acount.getText().toString().trim());
        map.put("idCard", edit_idcard.getText().toString().trim());
        map.put("realName", edit_username.getText().toString().trim());
        map.put("password", edit_password.getText().toString().trim());

        OkHttpUtils.postString()
                .url("http://203.0.113.10:38082/api/getTasks")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new SecurityTasksCallback());

    }

    /**
     * Dispatches on view id. Only the three views registered in onCreate reach here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city_list:
                cityListDialog();
                break;
            case R.id.ll_query:
                // No request is sent unless every field passes.
                if (checkForm()) {
                    httpSecurityTasks();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Runs every check, with no early return, so all invalid fields show their errors at once.
     * Each valid field has its old error cleared. Returns true only if all five checks pass.
     */
    private boolean checkForm() {
        boolean isPass = true;
        String idCard = edit_idcard.getText().toString().trim();
        String account = edit_acount.getText().toString().trim();
        String username = edit_username.getText().toString().trim();
        String password = edit_password.getText().toString().trim();
        String cityList = tv_shebao_city_list.getText().toString().trim();

        // The ID number must be non-empty and accepted by RegexUtils.isIdCard. The other fields
        // only need to be non-blank after trimming.
        if (idCard.isEmpty() || !RegexUtils.isIdCard(idCard)) {
            edit_idcard.setError("请输入合法的身份证号码");
            isPass = false;
        } else {
            edit_idcard.setError(null);
        }
        if (account.isEmpty()) {
            edit_acount.setError("请输入合法的公积金账户");
            isPass = false;
        } else {
            edit_acount.setError(null);
        }
        if (username.isEmpty()) {
            edit_username.setError("请输入合法的持卡人姓名");
            isPass = false;
        } else {
            edit_username.setError(null);
        }
        if (password.isEmpty()) {
            edit_password.setError("请输入合法的密码");
            isPass = false;
        } else {
            edit_password.setError(null);
        }
        // The city label stays empty until a city is chosen in the dialog, so this check requires
        // a pick first.
        if (cityList.isEmpty()) {
            tv_shebao_city_list.setError("城市列表不能为空");
            isPass = false;
        } else {
            tv_shebao_city_list.setError(null);
        }
        return isPass;
    }

    /**
     * Handles both the city list response and taps on its rows. The parsed array is kept so a
     * tapped position can be mapped back to its JSON row.
     */
    private class CityListCallback extends StringCallback implements AdapterView.OnItemClickListener {

        private JSONArray data;

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            data = object.getJSONArray("data");
            // The adapter is built from the same array that onItemClick indexes, so row positions
            // match array indexes.
            list_bank.setAdapter(new CityList_G_Adapter(GongJiJinActivity.this, data));
            list_bank.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, tapping the third row reads data[2] and uses its city_name and
            // area_code.
            JSONObject jsonObject = data.getJSONObject(position);
            String city_name = jsonObject.getString("city_name");
            area_code = jsonObject.getString("area_code");
            tv_shebao_city_list.setText(city_name);

            // Fetches the login elements for the new area. SecurityLoginCallback stores the
            // login_type that httpSecurityTasks will send.
            OkHttpUtils.get()
                    .url("http://203.0.113.10:38082/api/getLoginElements")
                    .addParams("areaCode", area_code)
                    .build()
                    .execute(new SecurityLoginCallback());

            dialog.cancel();
        }
    }

    /**
     * Reads login_type only from the first element of the data array. Any other elements are
     * ignored.
     */
    private class SecurityLoginCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            JSONArray data_array = object.getJSONArray("data");
            JSONObject data = data_array.getJSONObject(0);
            login_type = data.getString("login_type");
            Log.e("login_type", login_type);
        }
    }

    /**
     * On success, stores task_id and starts the first status check. On an error code, shows the
     * server message and stops the chain.
     */
    private class SecurityTasksCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            Toast.makeText(GongJiJinActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            JSONObject data = object.getJSONObject("data");
            String code = data.getString("code");
            if (code == null) {
                task_id = data.getString("task_id");
                Log.e("taskId", task_id);
                OkHttpUtils.get()
                        .url("http://203.0.113.10:38082/api/getStatu")
                        .addParams("taskId", task_id)
                        .build()
                        .execute(new SecurityStatusCallback());
            } else {
                String message = data.getString("message");
                Toast.makeText(GongJiJinActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Acts on one status reply. The three phase checks are separate ifs, not an else-if chain, so
     * each is tested on every reply.
     */
    private class SecurityStatusCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            JSONObject data = object.getJSONObject("data");
            String code = data.getString("code");
            if (code == null) {
                String description = data.getString("description");
                String phase_status = data.getString("phase_status");
                String phase = data.getString("phase");
                // Shown on every successful status reply, so while polling this appears about once
                // a second.
                Toast.makeText(GongJiJinActivity.this, description, Toast.LENGTH_SHORT).show();
                // The result is fetched only when the phase is DONE and the phase status is
                // DONE_SUCC. A DONE phase with any other status ends the chain after the toast.
                if ("DONE".equals(phase) && "DONE_SUCC".equals(phase_status)) {
                    OkHttpUtils.get()
                            .url("http://203.0.113.10:38082/api/getResult")
                            .addParams("taskId", task_id)
                            .build()
                            .execute(new SecurityResultCallback());
                }
                // The server wants a code from the user. The input type, its value and task_id are
                // passed on, and this activity closes.
                if ("WAIT_CODE".equals(phase_status)) {
                    JSONObject input = data.getJSONObject("input");
                    String type = input.getString("type");
                    String value = input.getString("value");
                    Intent intent = new Intent(GongJiJinActivity.this, GongJiJinIdentifyActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("taskId", task_id);
                    intent.putExtra("value", value);
                    startActivity(intent);
                    finish();
                }
                if ("DOING".equals(phase_status)) {// 正在查询，稍后再查状态
                    // Each poll creates a new callback, which schedules the next one if the status
                    // is still DOING. Polling stops on any other status, an error code, a failed
                    // request, or onDestroy clearing the handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.get()
                                    .url("http://203.0.113.10:38082/api/getStatu")
                                    .addParams("taskId", task_id)
                                    .build()
                                    .execute(new SecurityStatusCallback());
                        }
                    }, 1000);
                }
            } else {
                String message = data.getString("message");
                Toast.makeText(GongJiJinActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the twelve user_info fields into extras under the same key names that
     * GongJiJinInfoActivity reads, then closes this activity.
     */
    private class SecurityResultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            // Logs only the response length, not the body, unlike the other callbacks.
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

                Intent intent = new Intent(GongJiJinActivity.this, GongJiJinInfoActivity.class);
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
                Toast.makeText(GongJiJinActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
