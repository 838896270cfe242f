/*
 * Drives a multi-step social security query against a remote HTTP API. Picking a city opens a
 * bottom dialog filled by a city list request. Choosing a row stores area_code and requests login
 * elements, whose first entry sets login_type. The query button validates the form and posts a
 * task with those values and the user's credentials. The returned task_id is polled for status
 * every second while the status is DOING. WAIT_CODE hands off to SheBaoNextActivity, and DONE with
 * DONE_SUCC fetches the result for SheBaoInfoActivity. Inner callbacks share the activity's fields
 * and handler.
 */
package com.zaltano.chcredit.activity.Bank.shebao;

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
import com.zaltano.chcredit.adapter.dataadapter.CityListAdapter;
import com.zaltano.chcredit.utils.RegexUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class SheBaoActivity extends Activity implements View.OnClickListener {

    private TextView tv_shebao_city_list;

    private EditText edit_username_lable;
    private EditText edit_bank_password;
    private EditText edit_acount;
    private EditText edit_username;

    /**
     * Holds the most recently built city dialog, so the city click handler can cancel it.
     */
    private AlertDialog dialog;
    /**
     * Found inside the dialog window and filled later by CityListCallback.
     */
    private ListView list_bank;

    /**
     * Set from the task creation reply and reused by every status and result request, including
     * the delayed polls.
     */
    private String task_id;
    /**
     * Set when a city row is tapped. It is sent as areaCode both to the login elements request and
     * to the task request.
     */
    private String area_code;
    /**
     * Filled asynchronously by SecurityLoginCallback after a city is chosen. It stays null until
     * that reply has arrived.
     */
    private String login_type;
    /**
     * Runs the one-second status polls on the main thread. It is cleared in onDestroy.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_bao);

        tv_shebao_city_list = (TextView) findViewById(R.id.tv_shebao_city_list);

        edit_username_lable = (EditText) findViewById(R.id.edit_username_lable);
        edit_bank_password = (EditText) findViewById(R.id.edit_bank_password);
        edit_acount = (EditText) findViewById(R.id.edit_acount);
        edit_username = (EditText) findViewById(R.id.edit_username);

        findViewById(R.id.rl_city_list).setOnClickListener(this);
        findViewById(R.id.ll_query).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending callback stops a queued status poll from firing after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city_list:
                cityListDialog();
                break;
            case R.id.ll_query:
                // The task request is sent only when every field passes. A failing check leaves
                // the errors shown on the fields.
                if (checkForm()) httpSecurityTasks();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void cityListDialog() {
        // A new dialog is built on each tap. The dialog field keeps the newest one for the later
        // cancel.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // The custom layout is installed on the window of the dialog already shown above.
            window.setContentView(R.layout.dialog_bank_ilist);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom); // 添加动画
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone. That
            // flag is what lets dimAmount 0.5 darken the screen behind at half strength.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            // The request goes out before list_bank is found. Its reply is handled later on the
            // main thread, by which time list_bank has been assigned.
            httpCityList();
            list_bank = (ListView) window.findViewById(R.id.list_bank);
        }
    }

    // 城市信息请求
    private void httpCityList() {
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:38082/api/getSocialSecurityCityList")
                .build()
                .execute(new CityListCallback());
    }

    // 任务创建请求
    private void httpSecurityTasks() {
        // Serialized by Gson into the JSON body. userId is fixed, and area_code and login_type are
        // whatever the earlier city tap and login elements reply last stored.
        Map<String, Object> params = new HashMap<>();
        params.put("areaCode", area_code); // 城市code
        params.put("loginType", login_type); // 登录类型
        params.put("userId", "2");
        params.put("password", edit_bank_password.getText().toString().trim()); //密码
        params.put("account", edit_acount.getText().toString().trim()); // 社保号
        params.put("idCard", edit_username_lable.getText().toString().trim()); // 身份证号
        params.put("realName", edit_username.getText().toString().trim()); // 真实姓名

        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:38082/api/getSocialSecurityTasks")
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new SecurityTasksCallback());
    }

    /**
     * Handles the task creation reply. A non-null data.code is treated as an error and its message
     * is toasted. Otherwise task_id is stored and the first status request is sent.
     */
    private class SecurityTasksCallback extends StringCallback {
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

            // The same rule holds in the status and result callbacks: a code inside data means
            // failure, and its absence means success.
            if (code != null) {
                String message = data.getString("message");
                Toast.makeText(SheBaoActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                task_id = data.getString("task_id"); // 任务ID
                Log.e("taskId", task_id);
                OkHttpUtils
                        .get()
                        .url("http://203.0.113.10:38082/api/getSocialSecurityStatu")
                        .addParams("taskId", task_id)
                        .build()
                        .execute(new SecurityStatusCallback());
            }
        }
    }

    /**
     * Reads data.user_info from a finished task and forwards its seventeen string fields as extras
     * to SheBaoInfoActivity, then closes this screen.
     */
    private class SecurityResultCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            // Logs only a fixed text here, while the other callbacks log the whole response body.
            Log.e("onResponse", "result received");
            JSONObject object = JSON.parseObject(response);
            JSONObject data = object.getJSONObject("data");

            String code = data.getString("code");

            if (code != null) {
                String message = data.getString("message");
                Toast.makeText(SheBaoActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                JSONObject user_info = data.getJSONObject("user_info");
                String real_name = user_info.getString("real_name"); // 姓名
                String social_security_no = user_info.getString("social_security_no"); // 社保卡号
                String personal_no = user_info.getString("personal_no"); // 个人编号
                String nation = user_info.getString("nation"); // 民族
                String sex = user_info.getString("sex"); // 性别
                String id_card = user_info.getString("id_card"); // 身份证号

                String address = user_info.getString("address"); // 住宅地址
                String base_number = user_info.getString("base_number"); // 缴费金额

                String birth_day = user_info.getString("birth_day");
                String pay_status = user_info.getString("pay_status"); // 缴费状态

                String personnel_status = user_info.getString("personnel_status"); // 人员状态
                String insured_company = user_info.getString("insured_company"); // 单位名称
                String last_pay_date = user_info.getString("last_pay_date"); // 最近缴费

                String medical_insurance_balance = user_info.getString("medical_insurance_balance"); // 医保余额
                String phone = user_info.getString("phone"); // 手机号
                String industrial_insurance = user_info.getString("industrial_insurance"); // 工伤保险
                String endowment_insurance = user_info.getString("endowment_insurance"); // 养老保险

                Log.e("real_name", real_name);

                // Each extra key must match the key SheBaoInfoActivity reads. If one side is
                // renamed, that value arrives as null there.
                Intent intent = new Intent(SheBaoActivity.this, SheBaoInfoActivity.class);
                intent.putExtra("real_name", real_name);
                intent.putExtra("social_security_no", social_security_no);
                intent.putExtra("personal_no", personal_no);
                intent.putExtra("nation", nation);
                intent.putExtra("sex", sex);
                intent.putExtra("id_card", id_card);
                intent.putExtra("address", address);
                intent.putExtra("base_number", base_number);
                intent.putExtra("birth_day", birth_day);
                intent.putExtra("pay_status", pay_status);
                intent.putExtra("personnel_status", personnel_status);
                intent.putExtra("insured_company", insured_company);
                intent.putExtra("last_pay_date", last_pay_date);
                intent.putExtra("medical_insurance_balance", medical_insurance_balance);
                intent.putExtra("phone", phone);
                intent.putExtra("industrial_insurance", industrial_insurance);
                intent.putExtra("endowment_insurance", endowment_insurance);
                startActivity(intent);
                // Finishing removes the form from the back stack, so Back on the details screen
                // does not return to it.
                finish();
            }
        }
    }

    /**
     * Acts both as the city list reply handler and as the list's item click listener. It keeps the
     * parsed array so a tapped position can be mapped back to its city object.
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
            // A null parse result is the only failure case toasted here.
            if (object != null) {
                data = object.getJSONArray("data");
                list_bank.setAdapter(new CityListAdapter(SheBaoActivity.this, data));
                list_bank.setOnItemClickListener(this);
            } else {
                Toast.makeText(SheBaoActivity.this, "城市列表获取失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row position maps straight into data, so the third row reads city_name and
            // area_code from data[2].
            JSONObject object1 = data.getJSONObject(i);
            String city_name = object1.getString("city_name"); // 城市名称
            area_code = object1.getString("area_code"); // 区号

            // Showing the city name also fills the label that checkForm tests, so the form cannot
            // pass before a city has been picked.
            tv_shebao_city_list.setText(city_name);

            OkHttpUtils
                    .get()
                    .url("http://203.0.113.10:38082/api/getSocialSecurityLoginElements")
                    .addParams("areaCode", area_code)
                    .build()
                    .execute(new SecurityLoginCallback());

            // The dialog is closed only after the choice is stored and the login elements request
            // has been sent.
            dialog.cancel();
        }
    }

    /**
     * Takes login_type from the first entry of the data array only. Any other entries are ignored.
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
            JSONArray data = object.getJSONArray("data");
            JSONObject object1 = data.getJSONObject(0);

            login_type = object1.getString("login_type");

            Log.e("login_type", login_type);
        }
    }

    /**
     * Each successful status reply toasts its description, then acts on phase and phase_status. A
     * DOING reply queues this same callback again, which forms the polling loop.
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

            if (code != null) {
                String message = data.getString("message");
                Toast.makeText(SheBaoActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                String description = data.getString("description");
                String phase_status = data.getString("phase_status");
                String phase = data.getString("phase");

                Toast.makeText(SheBaoActivity.this, description, Toast.LENGTH_SHORT).show();

                // The result is fetched only when phase is DONE and phase_status is DONE_SUCC
                // together.
                if ("DONE".equals(phase) && "DONE_SUCC".equals(phase_status)) {
                    OkHttpUtils
                            .get()
                            .url("http://203.0.113.10:38082/api/getSocialSecurityResult")
                            .addParams("taskId", task_id)
                            .build()
                            .execute(new SecurityResultCallback());
                }

                // WAIT_CODE sends the input type, its default value and task_id on to
                // SheBaoNextActivity, and then this screen finishes.
                if ("WAIT_CODE".equals(phase_status)) {
                    JSONObject input = data.getJSONObject("input");
                    String type = input.getString("type"); // 输入类型
                    String value = input.getString("value"); // 默认值

                    Intent intent = new Intent(SheBaoActivity.this, SheBaoNextActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("taskId", task_id);
                    intent.putExtra("value", value);
                    startActivity(intent);
                    finish();
                }
                // Queues the same status request one second later on handler. Polling repeats
                // until a reply with another status arrives or onDestroy clears the handler.
                if ("DOING".equals(phase_status)) {// 正在查询，稍后再查状态
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.get()
                                    .url("http://203.0.113.10:38082/api/getSocialSecurityStatu")
                                    .addParams("taskId", task_id)
                                    .build()
                                    .execute(new SecurityStatusCallback());
                        }
                    }, 1000);
                }
            }


        }
    }

    /**
     * Runs all five checks so each view shows its own error. The city is checked through the label
     * text that a city tap sets to the city name.
     */
    private boolean checkForm() {
        boolean isPassedCheck = true;

        String idCard = edit_username_lable.getText().toString().trim();
        String acount = edit_acount.getText().toString().trim();
        String name = edit_username.getText().toString().trim();
        String pwd = edit_bank_password.getText().toString().trim();
        String city_list = tv_shebao_city_list.getText().toString().trim();

        // An empty value fails before RegexUtils.isIdCard is consulted. A non-empty value must
        // also satisfy that check.
        if (idCard.isEmpty() || !RegexUtils.isIdCard(idCard)) {
            edit_username_lable.setError("请输入合法的身份证号码");
            isPassedCheck = false;
        } else {
            edit_username_lable.setError(null);
        }

        if (acount.isEmpty()) {
            edit_acount.setError("请输入合法的社保账号");
            isPassedCheck = false;
        } else {
            edit_acount.setError(null);
        }

        if (name.isEmpty()) {
            edit_username.setError("请输入合法的持卡人姓名");
            isPassedCheck = false;
        } else {
            edit_username.setError(null);
        }

        if (pwd.isEmpty()) {
            edit_bank_password.setError("请输入合法的密码");
            isPassedCheck = false;
        } else {
            edit_bank_password.setError(null);
        }

        // TextView supports setError too, so the city label shows the same inline error as the
        // EditTexts.
        if (city_list.isEmpty()) {
            tv_shebao_city_list.setError("城市列表不能为空");
            isPassedCheck = false;
        } else {
            tv_shebao_city_list.setError(null);
        }

        return isPassedCheck;
    }

}
