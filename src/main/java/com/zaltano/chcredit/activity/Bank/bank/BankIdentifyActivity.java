/*
 * Collects the SMS or image verification code for a bank query task and, once the server accepts
 * it, fetches and shows the card details. The "type" extra picks which input is shown; only "sms"
 * uses the SMS field, every other value uses the image field. On a query click the code goes to
 * the verify API with taskId; JDVerifyCallback then calls httpResult when the reply has no error
 * code. JDResultCallback takes the first card and its first bill from the result and opens
 * BankQueryInfoActivity with them.
 */
package com.zaltano.chcredit.activity.Bank.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BankIdentifyActivity extends Activity implements View.OnClickListener {

    private EditText edit_phone_identify, edit_img_identify;
    /**
     * taskId ties the verify and result requests to the same server task; type decides which input
     * field exists.
     */
    private String taskId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_identify);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        taskId = intent.getStringExtra("taskId");
        String value = intent.getStringExtra("value");
        LinearLayout ll_phone_identify = (LinearLayout) findViewById(R.id.ll_phone_identify);
        LinearLayout ll_img_identify = (LinearLayout) findViewById(R.id.ll_img_identify);
        // Only the shown mode's EditText is looked up; the other field stays null, so httpIdentify
        // and onClick branch on type the same way as here.
        if ("sms".equals(type)) {
            ll_phone_identify.setVisibility(View.VISIBLE);
            ll_img_identify.setVisibility(View.GONE);
            edit_phone_identify = (EditText) findViewById(R.id.edit_phone_identify);
        } else {
            ll_phone_identify.setVisibility(View.GONE);
            ll_img_identify.setVisibility(View.VISIBLE);
            edit_img_identify = (EditText) findViewById(R.id.edit_img_identify);
            ImageView img_identify = (ImageView) findViewById(R.id.img_identify);
            // The image is made from the "value" extra by CodeUtils.
            img_identify.setImageBitmap(CodeUtils.getInstance().createBitmap(value));
        }

        findViewById(R.id.ll_query).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }


    /**
     * Both branches post to the same verify API with taskId and code; they differ only in which
     * field supplies the code.
     */
    private void httpIdentify() {
        if ("sms".equals(type)) {
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10:38082/api/getBankVerify")
                    .addParams("taskId", taskId)
                    .addParams("code", edit_phone_identify.getText().toString().trim())
                    .build()
                    .execute(new JDVerifyCallback());
        } else {
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10:38082/api/getBankVerify")
                    .addParams("taskId", taskId)
                    .addParams("code", edit_img_identify.getText().toString().trim())
                    .build()
                    .execute(new JDVerifyCallback());
        }
    }


    /**
     * Asks for the task's result by taskId alone; called only after the verify reply carries no
     * error code.
     */
    private void httpResult() {
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:38082/api/getBankResult")
                .addParams("taskId", taskId)
                .build()
                .execute(new JDResultCallback());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_query:
                // The only check is that the trimmed code is not empty; an empty entry shows an
                // error on the field and sends nothing.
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
     * Reads the verify reply, where "data" holds an object that has a "code" key only on failure.
     */
    private class JDVerifyCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", "verify request failed", e);
            Toast.makeText(BankIdentifyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            // "data" is read as a string and parsed again below, once for the code check and once
            // more for the message.
            String data = JSON.parseObject(response).getString("data");
            Log.e("data1111111", data);
            // A missing "code" means the code was accepted, so the result is fetched; otherwise
            // the server's message is shown.
            if (JSON.parseObject(data).getString("code") == null) {
                httpResult();
            } else {
                Toast.makeText(BankIdentifyActivity.this, JSON.parseObject(data).getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reads the result reply, where "data" is either a failure object or an array of cards.
     */
    private class JDResultCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", "result request failed", e);
            Toast.makeText(BankIdentifyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", "result received");
            JSONObject object = JSON.parseObject(response);
            if (object.get("data") instanceof JSONObject) {
                // no cards: the task failed (a wrong code), and data holds its code and message
                Toast.makeText(BankIdentifyActivity.this, object.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first card in the array is passed on.
            JSONArray data = object.getJSONArray("data");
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
            // These stay null when the card has no bills, so the four bill extras below are then
            // sent as null.
            String bill_date = null, payment_due_date = null, new_amount = null, min_payment = null;
            // Only the first bill is used when there are several.
            if (bills != null && !bills.isEmpty()) {
                JSONObject billsJSONObject = bills.getJSONObject(0);

                bill_date = billsJSONObject.getString("bill_date");
                payment_due_date = billsJSONObject.getString("payment_due_date");
                new_amount = billsJSONObject.getString("new_amount");
                min_payment = billsJSONObject.getString("min_payment");
            }

            Intent intent = new Intent(BankIdentifyActivity.this, BankQueryInfoActivity.class);
            intent.putExtra("card_type", card_type);
            intent.putExtra("full_card_num", full_card_num);
            intent.putExtra("card_num", card_num);
            intent.putExtra("name_on_card", name_on_card);
            intent.putExtra("balance", balance);
            intent.putExtra("credit_limit", credit_limit);
            intent.putExtra("cash_balance", cash_balance);
            intent.putExtra("last_modify_time", last_modify_time);
            intent.putExtra("bill_date", bill_date);
            intent.putExtra("payment_due_date", payment_due_date);
            intent.putExtra("new_amount", new_amount);
            intent.putExtra("min_payment", min_payment);

            startActivity(intent);
            // Finishing removes this step, so Back from the info screen does not return to the
            // code entry.
            finish();
        }
    }
}
