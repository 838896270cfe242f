/*
 * Lets the user type a mobile number, looks up its carrier and data-plan list from the server, and
 * hands the chosen plan to ReceiptActivity for payment. Each text edit cancels and reschedules a
 * delayed runnable on a shared Handler, so a lookup is sent only after typing pauses. The runnable
 * calls httpTelCheck, which validates the number with checkForm before any request.
 * TelCheckCallback fills the grid with the returned plans, and a click on a plan starts
 * ReceiptActivity with the phone, price, plan id and type "ll".
 */
package com.zaltano.chcredit.activity.Bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.adapter.dataadapter.LiuLiangAdapter;
import com.zaltano.chcredit.utils.RegexUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LiuLiangActivity extends Activity implements TextWatcher, View.OnClickListener {

    private GridView gridView;
    private EditText edit_phone;
    private TextView tv_phone_type;
    private static Handler handler = new Handler();
    /**
     * Pause in milliseconds (1000) between the last edit and the lookup; every new edit restarts
     * this wait.
     */
    private long TIME_LISTEN = 1 * 1000;

    /**
     * Posted by afterTextChanged. The runOnUiThread wrapper makes httpTelCheck, which reads the
     * EditText, run on the UI thread whichever looper delivers this runnable.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    httpTelCheck();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_liang);

        gridView = (GridView) findViewById(R.id.gridView);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tv_phone_type = (TextView) findViewById(R.id.tv_phone_type);
        // The activity itself is the TextWatcher, so the three callbacks below form the debounce:
        // remove before the change, repost after it.
        edit_phone.addTextChangedListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
    }


    /**
     * Sends nothing when checkForm fails; checkForm then shows its error on the field instead.
     */
    private void httpTelCheck() {
        if (checkForm()) {
            OkHttpUtils
                    .get()
                    .url("http://203.0.113.10:38082/api/getFlowTelcheck")
                    .addParams("phone", edit_phone.getText().toString().trim())
                    .build()
                    .execute(new TelCheckCallback());
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Cancelling here and reposting in afterTextChanged means fast typing of 11 digits sends
        // only one lookup, about one second after the last key.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty or whitespace-only field leaves nothing pending, because the runnable was
        // already removed before the change and is not posted again.
        if (!"".equals(editable.toString().trim())) {
            handler.postDelayed(runnable, TIME_LISTEN);
        }
    }

    @Override
    public void onClick(View view) {
        // Only rl_back is registered with this listener, so any click closes the screen.
        finish();
    }


    /**
     * Turns the lookup reply into the carrier label and the plan grid; the reply is expected as
     * {data: {reason, error_code, result: [...]}}.
     */
    class TelCheckCallback extends StringCallback {


        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(LiuLiangActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            JSONObject data = object.getJSONObject("data");

            String reason = data.getString("reason");
            Integer error_code = data.getInteger("error_code");
            // Zero selects the success path; any other code shows the server's reason text as a
            // toast.
            if (error_code == 0) {
                JSONArray result = data.getJSONArray("result");
                // Only the first result entry is used, for both the carrier name and its plan
                // list.
                JSONObject object1 = result.getJSONObject(0);
                final JSONArray flowsArrs = object1.getJSONArray("flows");
                String company = object1.getString("company");

                Log.e("company", company);

                tv_phone_type.setText("( " + company + " )");
                // The same flowsArrs array backs the adapter and the click listener, so a grid
                // position indexes the same plan in both.
                gridView.setAdapter(new LiuLiangAdapter(LiuLiangActivity.this, flowsArrs));

                // A new listener is set on every successful reply, replacing the one bound to the
                // previous plan list.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Validates again because the field may have been edited since the lookup;
                        // the phone sent on is the field's current text.
                        if (checkForm()) {
                            JSONObject object1 = flowsArrs.getJSONObject(position);

                            Intent intent = new Intent(LiuLiangActivity.this, ReceiptActivity.class);
                            intent.putExtra("phone", edit_phone.getText().toString().trim());
                            intent.putExtra("inprice", object1.getString("inprice"));
                            intent.putExtra("id", object1.getString("id"));
                            // "ll" is passed as the type; ReceiptActivity sends every type other
                            // than "hf" to its flow-recharge request.
                            intent.putExtra("type", "ll");
                            startActivity(intent);
                            // Finishing means Back on the receipt screen skips this picker.
                            finish();
                        }
                    }
                });
            } else {
                Toast.makeText(LiuLiangActivity.this, reason, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Returns true only for a trimmed string of exactly 11 characters that
     * RegexUtils.isMobilePhone accepts, e.g. a 10-digit entry fails on length. It sets an error on
     * the field on failure and clears it on success.
     */
    private boolean checkForm() {
        boolean isPass = true;
        String phone = edit_phone.getText().toString().trim();
        if (phone.isEmpty() || phone.length() != 11 || !RegexUtils.isMobilePhone(phone)) {
            edit_phone.setError("请输入合法的手机号码");
            isPass = false;
        } else {
            edit_phone.setError(null);
        }
        return isPass;
    }

}
