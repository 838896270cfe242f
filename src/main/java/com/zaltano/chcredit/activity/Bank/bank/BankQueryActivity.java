package com.zaltano.chcredit.activity.Bank.bank;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.adapter.dataadapter.BankAdapter;
import com.zaltano.chcredit.utils.RegexUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class BankQueryActivity extends Activity implements View.OnClickListener{
    private TextView tv_bank_type,tv_bank_list,tv_username_desc;
    private ListView list_bank;
    private EditText edit_bank_card,edit_bank_name,edit_username_desc,edit_bank_password,edit_bank_phone_identify;
    private AlertDialog dialog;
    //银行类型：1信用卡 2储蓄卡
    private int bankType = 0;
    private String abbr,task_id;
    private ImageView img_identify;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_query);
        tv_bank_type = ((TextView)findViewById(R.id.tv_bank_type));
        tv_bank_list = ((TextView)findViewById(R.id.tv_bank_list));
        edit_bank_card = ((EditText)findViewById(R.id.edit_bank_card));
        edit_bank_name = ((EditText)findViewById(R.id.edit_bank_name));
        tv_username_desc = ((TextView)findViewById(R.id.tv_username_desc));
        edit_username_desc = ((EditText)findViewById(R.id.edit_username_desc));
        edit_bank_password = ((EditText)findViewById(R.id.edit_bank_password));
        findViewById(R.id.rl_bank_type).setOnClickListener(this);
        findViewById(R.id.ll_bank_query).setOnClickListener(this);
        findViewById(R.id.rl_bank_list).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 选择银行列表
     */
    private void bankListDialog(){
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window!=null){
            window.setContentView(R.layout.dialog_bank_ilist);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            httpBankList();
            list_bank = ((ListView)window.findViewById(R.id.list_bank));
        }
    }
    /**
     * 请求银行列表
     */
    private void httpBankList(){
        OkHttpUtils.get().url("http://203.0.113.10:38082/api/getBankList")
                .build()
                .execute(new BankListCallback());
    }
    /**
     * 银行类型
     */
    private void bankTypeDialog() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_bank_type);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            window.findViewById(R.id.bank_xinyong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_bank_type.setText("信用卡");
                    tv_username_desc.setText("身份证号码");
                    edit_username_desc.setHint("请输入身份证号码");
                    bankType = 1;
                    dialog.cancel();
                }
            });

            window.findViewById(R.id.bank_chuxu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_bank_type.setText("储蓄卡");
                    tv_username_desc.setText("完整卡号");
                    edit_username_desc.setHint("请输入完整卡号");
                    bankType = 2;
                    dialog.cancel();
                }
            });
        }
    }
    /**
     * 银行类型
     */
    private void httpBankType(){
        OkHttpUtils.get().url("http://203.0.113.10:38082/api/getBankLogin")
                .addParams("abbr",abbr)
                .build()
                .execute(new BankTypeCallback());
    }
    /**
     * 表单验证
     * @return 验证结果
     */
    private boolean checkForm(){
        String bank_list = tv_bank_list.getText().toString().trim();
        String bank_card = edit_bank_card.getText().toString();
        String bank_name = edit_bank_name.getText().toString();
        String bank_type = tv_bank_type.getText().toString();
        String username_desc = edit_username_desc.getText().toString().trim();
        String bank_password = edit_bank_password.getText().toString();

        boolean bl = true;
        if (bank_list.isEmpty()){
            tv_bank_list.setError("请先选择城市");
            bl = false;
        }else{
            tv_bank_list.setError(null);
        }

        if (bank_card.isEmpty()){
            edit_bank_card.setError("请输入正确的银行卡号");
            bl = false;
        }else{
            edit_bank_card.setError(null);
        }

        if (bank_name.isEmpty()){
            edit_bank_name.setError("请输入正确的持卡人姓名");
            bl = false;
        }else{
            edit_bank_name.setError(null);
        }

        if (bank_type.isEmpty()){
            tv_bank_type.setError("请先选择银行类型");
            bl = false;
        }else{
            tv_bank_type.setError(null);
        }

        if (username_desc.isEmpty() || (bankType == 1 && !RegexUtils.isIdCard(username_desc))){
            edit_username_desc.setError("请输入正确的身份证号码");
            bl = false;
        }else{
            edit_username_desc.setError(null);
        }

        if (bank_password.isEmpty()){
            edit_bank_password.setError("请输入正确的密码");
            bl = false;
        }else{
            edit_bank_password.setError(null);
        }
        return bl;
    }
    /**
     * 选择银行列表的回调监听
     */
    private class BankListCallback extends StringCallback implements AdapterView.OnItemClickListener {
        private JSONArray data;
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError",String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse",response);
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject != null){
                data = jsonObject.getJSONArray("data");
                list_bank.setAdapter(new BankAdapter(BankQueryActivity.this,data));
                list_bank.setOnItemClickListener(this);
            }else{
                Toast.makeText(BankQueryActivity.this,"银行列表获取失败",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JSONObject jsonObject = data.getJSONObject(position);
            String name = jsonObject.getString("name");
            abbr = jsonObject.getString("abbr");
            tv_bank_list.setText(name);
            dialog.cancel();
        }
    }
    /**
     * 银行类型回调监听，成功后提交查询任务
     */
    private class BankTypeCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError",String.valueOf(e.getMessage()));
            Toast.makeText(BankQueryActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse",response);
            JSONObject json = JSON.parseObject(response);
            JSONObject data = json.getJSONObject("data");
            String code = data.getString("code");
            if (code == null){
                String bank_name = data.getString("bank_name");
                JSONArray login_types = data.getJSONArray("login_types");
                JSONObject login = login_types.getJSONObject(0);
                String login_type = login.getString("login_type");
                String cmd_id = login.getString("cmd_id");
                Map<String,Object> map = new HashMap<>();
                map.put("user_id","1");
                map.put("bank",bank_name);
                map.put("account",edit_username_desc.getText().toString().trim());
                map.put("password",edit_bank_password.getText().toString().trim());
                map.put("login_target",String.valueOf(bankType));
                map.put("login_type",login_type);
                map.put("origin","2");
                map.put("cmd_id",cmd_id);
                OkHttpUtils
                        .postString()
                        .url("http://203.0.113.10:38082/api/getBankTasks")
                        .content(new Gson().toJson(map))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new BankTaskCallback());
            }else{
                String msg = data.getString("message");
                Toast.makeText(BankQueryActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 执行查询的回调监听
     */
    private class BankTaskCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError",String.valueOf(e.getMessage()));
            Toast.makeText(BankQueryActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse",response);
            JSONObject jsonObject = JSON.parseObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            String code = data.getString("code");
            if (code == null){
                task_id = data.getString("task_id");
                OkHttpUtils.get().url("http://203.0.113.10:38082/api/getBankStatus")
                        .addParams("taskId",task_id)
                        .build()
                        .execute(new BankStatusCallback());
            }else{
                String msg = data.getString("message");
                Toast.makeText(BankQueryActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 任务状态回调监听
     */
    private class BankStatusCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError",String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse",response);
            JSONObject jsonObject = JSON.parseObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            String code = data.getString("code");
            if (code == null){
                String description = data.getString("description");
                String phase = data.getString("phase");
                String phase_status = data.getString("phase_status");
                Toast.makeText(BankQueryActivity.this,description,Toast.LENGTH_SHORT).show();

                if ("DONE".equals(phase) && "DONE_SUCC".equals(phase_status)){
                    OkHttpUtils.get().url("http://203.0.113.10:38082/api/getBankResult")
                            .addParams("taskId",task_id)
                            .build()
                            .execute(new SecurityResultCallback());
                }
               if ("WAIT_CODE".equals(phase_status)){//需要输入验证码
                   JSONObject input = data.getJSONObject("input");
                   String type = input.getString("type");//输入类型
                   String value = input.getString("value");
                   Intent intent = new Intent(BankQueryActivity.this,BankIdentifyActivity.class);
                   intent.putExtra("type",type);
                   intent.putExtra("taskId",task_id);
                   intent.putExtra("value",value);
                   startActivity(intent);
                   finish();
               }else if ("DOING".equals(phase_status)){// 正在爬取，稍后再查状态
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           OkHttpUtils.get()
                                   .url("http://203.0.113.10:38082/api/getBankStatus")
                                   .addParams("taskId", task_id)
                                   .build()
                                   .execute(new BankStatusCallback());
                       }
                   }, 1000);
               }
            }else{
                String msg = data.getString("message");
                Toast.makeText(BankQueryActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 查询结果回调监听
     */
    private class SecurityResultCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError",String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse","result received");
            JSONObject jsonObject1 = JSON.parseObject(response);
            JSONArray data = jsonObject1.getJSONArray("data");
            JSONObject jsonObject = data.getJSONObject(0);
            String card_type = jsonObject.getString("card_type");
            String full_card_num = jsonObject.getString("full_card_num");
            String card_num = jsonObject.getString("card_num");
            String name_on_card = jsonObject.getString("name_on_card");
            String balance = jsonObject.getString("balance");
            String credit_limit = jsonObject.getString("credit_limit");
            String cash_balance = jsonObject.getString("cash_balance");
            String last_modify_time = jsonObject.getString("last_modify_time");
            JSONArray bills = jsonObject.getJSONArray("bills");
            String bill_date = null, payment_due_date = null, new_amount = null, min_payment = null;
            if (bills != null && !bills.isEmpty()) {
                JSONObject billsJSONObject = bills.getJSONObject(0);
                bill_date = billsJSONObject.getString("bill_date");
                payment_due_date = billsJSONObject.getString("payment_due_date");
                new_amount = billsJSONObject.getString("new_amount");
                min_payment = billsJSONObject.getString("min_payment");
            }
            Intent intent = new Intent(BankQueryActivity.this,BankQueryInfoActivity.class);
            intent.putExtra("card_type",card_type);
            intent.putExtra("full_card_num",full_card_num);
            intent.putExtra("card_num",card_num);
            intent.putExtra("name_on_card",name_on_card);
            intent.putExtra("balance",balance);
            intent.putExtra("credit_limit",credit_limit);
            intent.putExtra("cash_balance",cash_balance);
            intent.putExtra("last_modify_time",last_modify_time);
            intent.putExtra("bill_date",bill_date);
            intent.putExtra("payment_due_date",payment_due_date);
            intent.putExtra("new_amount",new_amount);
            intent.putExtra("min_payment",min_payment);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bank_type://银行类型
                bankTypeDialog();
                break;
            case R.id.ll_bank_query://查询
                if (checkForm()){
                    httpBankType();
                }
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.rl_bank_list://银行列表
                bankListDialog();
                break;
        }
    }
}
