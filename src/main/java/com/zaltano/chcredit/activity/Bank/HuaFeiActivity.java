/*
 * Runs a phone top-up screen. It validates the typed phone number and, after typing pauses, asks a
 * remote service whether that number can be recharged. Only after a successful check does the grid
 * of amounts become tappable. A tap then opens ReceiptActivity with the phone, the chosen face
 * value and its price. Typing is debounced through a shared Handler and a single Runnable that
 * every text change first cancels and then reposts.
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
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.adapter.dataadapter.HuaFeiAdapter;
import com.zaltano.chcredit.utils.RegexUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HuaFeiActivity extends Activity implements TextWatcher, View.OnClickListener {

    private GridView gridView;
    private EditText edit_phone;
    private TextView tv_phone_type;
    /**
     * The handler is static, so it is shared by every instance. Each instance removes its own
     * runnable in onDestroy, which keeps a closed screen's delayed check from firing.
     */
    private static Handler handler = new Handler();
    // 监听时间，输入框输入停顿超过这个时间(毫秒)就发起HTTP请求
    private long TIME_LISTEN = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hua_fei);
        gridView = (GridView) findViewById(R.id.gridView);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_phone.addTextChangedListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        gridView.setAdapter(new HuaFeiAdapter(this, getOriginal(), getDiscounts()));
    }

    /**
     * Face values, index-aligned with getDiscounts, and both lists must keep the same length and
     * order (11 entries each). The grid position indexes both lists, so position 3 means face
     * value "10" at price "10.08".
     */
    public List<String> getOriginal() {
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("5");
        list.add("10");
        list.add("20");
        list.add("30");
        list.add("50");
        list.add("100");
        list.add("200");
        list.add("300");
        list.add("500");
        return list;
    }

    /**
     * Prices charged for each face value in getOriginal, at the same index. They are passed to
     * ReceiptActivity as "inprice".
     */
    public List<String> getDiscounts() {
        List<String> list = new ArrayList<>();
        list.add("1.06");
        list.add("2.08");
        list.add("5.08");
        list.add("10.08");
        list.add("19.96");
        list.add("29.94");
        list.add("49.9");
        list.add("99.8");
        list.add("199.6");
        list.add("299.4");
        list.add("498.99");
        return list;
    }

    /**
     * Fired by the handler after the typing pause. It hops onto the UI thread because httpTelCheck
     * reads the EditText and may set an error on it.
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

    private void httpTelCheck() {
        // The request is sent only when checkForm passes, so a malformed number shows the field
        // error and no network call is made. The card value sent with the check is always "50",
        // whatever amount is later chosen.
        if (checkForm()) {
            OkHttpUtils.get().url("http://203.0.113.10:38082/api/getOfpayMobileTelcheck")
                    .addParams("phoneno", edit_phone.getText().toString().trim())
                    .addParams("cardnum", "50")
                    .build().execute(new TelCheckCallback());
        }
    }

    class TelCheckCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(HuaFeiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            Log.e("onError", String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("onResponse", response);

            // The result is read from the nested "data" object: error_code 0 means the number can
            // be recharged, and reason is shown as a toast in both cases.
            JSONObject data = JSON.parseObject(response).getJSONObject("data");
            Integer error_code = data.getInteger("error_code");
            String reason = data.getString("reason");
            if (error_code == 0) {

                Toast.makeText(HuaFeiActivity.this, reason, Toast.LENGTH_SHORT).show();

                // The item click listener is installed only after a successful check. Until then,
                // tapping an amount does nothing, and a later successful check simply replaces the
                // listener.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The form is checked again at tap time, because the number may have been
                        // edited since the remote check succeeded.
                        if (checkForm()) {
                            Intent intent = new Intent(HuaFeiActivity.this, ReceiptActivity.class);

                            String phone = edit_phone.getText().toString().trim();
                            String inprice = getDiscounts().get(position);
                            Log.e("phone11111111111111111", phone + "=======" + inprice);
                            intent.putExtra("phone", edit_phone.getText().toString().trim());
                            intent.putExtra("inprice", getDiscounts().get(position));
                            intent.putExtra("cardnum", getOriginal().get(position));
                            intent.putExtra("type", "hf");
                            startActivity(intent);
                            // Finishing here removes the top-up screen from the back stack, so
                            // returning from the receipt does not land back on it.
                            finish();
                        }
                    }
                });
            } else {
                Toast.makeText(HuaFeiActivity.this, reason, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Cancels any pending check on every edit. Together with afterTextChanged, this restarts
        // the one-second timer on each keystroke. For example, digits typed at 0, 300 and 600 ms
        // trigger a single check at about 1600 ms.
        handler.removeCallbacks(runnable);

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A blank field schedules nothing, and the removal in beforeTextChanged has already
        // cancelled any earlier check.
        if (!"".equals(editable.toString().trim())) {
            handler.postDelayed(runnable, TIME_LISTEN);
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending check before teardown, so the runnable cannot touch this activity's
        // views after it is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Fails when the trimmed text is not exactly 11 characters or RegexUtils.isMobilePhone rejects
     * it, and shows an inline error on the field. On success it clears any earlier error, so the
     * field reflects the latest check.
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
