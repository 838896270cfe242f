/*
 * Shows the phone and price passed in its Intent, lets the user switch between two payment
 * options, and places the order. httpPay posts to one of two endpoints chosen by the "type" extra,
 * with the app token from MyApplication. PayCallback reads the returned order info and runs
 * PayTask.payV2 on a new thread. That thread hands the result map back to mHandler, which shows
 * success or failure.
 */
package com.zaltano.chcredit.activity.Bank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.pay.PayResult;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class ReceiptActivity extends Activity implements View.OnClickListener {

    /**
     * Message code that tags pay results sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * True while the first option (btWeiChat) is selected; starts true.
     */
    private boolean isWeiChat = true;
    private Button btWeiChat, btALi;
    private String phone, inprice, pid, type, cardnum;
    private ImageView img_payed, img_unpay;
    private Button img_unpay1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ReceiptActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ReceiptActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        // "cardnum" is set only by senders that put it in the Intent; the flow screen sets phone,
        // inprice, id and type only, so cardnum is null on that path.
        phone = getIntent().getStringExtra("phone");
        inprice = getIntent().getStringExtra("inprice");
        pid = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        cardnum = getIntent().getStringExtra("cardnum");
        Log.e("phone111111", phone + "=======" + inprice);
        btWeiChat = (Button) findViewById(R.id.btWeiChat);
        btALi = (Button) findViewById(R.id.btALi);

        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);

        tv_phone.setText(phone);
        tv_money.setText(inprice + "元");

        findViewById(R.id.rl_pay_wx).setOnClickListener(this);
        findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // This option always selects the first button, while rl_pay_zfb toggles: two taps on
            // it return the selection to the first option.
            case R.id.rl_pay_wx:
                btWeiChat.setBackgroundResource(R.drawable.xuanzhong);
                btALi.setBackgroundResource(R.drawable.weixuanzhong);
                isWeiChat = true;
                break;
            case R.id.rl_pay_zfb:
                if (isWeiChat) {
                    btWeiChat.setBackgroundResource(R.drawable.weixuanzhong);
                    btALi.setBackgroundResource(R.drawable.xuanzhong);
                    isWeiChat = false;
                } else {
                    btWeiChat.setBackgroundResource(R.drawable.xuanzhong);
                    btALi.setBackgroundResource(R.drawable.weixuanzhong);
                    isWeiChat = true;
                }
                break;
            case R.id.tv_pay:
                // Both branches call the same httpPay; the flag changes only the toast text, and
                // payment then always goes through PayTask in PayCallback.
                if (isWeiChat) {
                    ToastUtil.showShort(this, "微信");
                    httpPay();
                } else {
                    ToastUtil.showShort(this, "支付宝");
                    httpPay();
                }
                break;
        }
    }


    /**
     * Picks the endpoint by type: "hf" sends phoneno and cardnum to the vending-order API,
     * anything else sends phone and pid to the flow-recharge API. Both add the token and share
     * PayCallback.
     */
    protected void httpPay() {
        // Comparing the literal keeps a null type on the flow-recharge branch instead of throwing.
        if ("hf".equals(type)) {
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10:38082/api/getVendingOrderInfo")
                    .addParams("phoneno", phone)
                    .addParams("cardnum", cardnum)
                    .addParams("token", MyApplication.getInstance().token)
                    .build()
                    .execute(new PayCallback());
        } else {
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10:38082/api/getFlowRecharge")
                    .addParams("phone", phone)
                    .addParams("pid", pid)
                    .addParams("token", MyApplication.getInstance().token)
                    .build()
                    .execute(new PayCallback());
        }
    }

    /**
     * Handles the order reply, expected as {data: {pre_pay_order_status, orderPayInfo}}, and
     * starts payment with the returned order string.
     */
    public class PayCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("onError", String.valueOf(e.getMessage()));
            Toast.makeText(ReceiptActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            Log.e("onResponse", response);
            JSONObject object = JSON.parseObject(response);
            JSONObject data = object.getJSONObject("data");
            // Only the status "success" proceeds; any other status shows the same failure toast as
            // a network error.
            if (data.getString("pre_pay_order_status").equals("success")) {
                final String orderInfo = data.getString("orderPayInfo");

                // payV2 blocks until the payment flow returns, so it runs on its own thread and
                // passes its result map back through mHandler rather than touching views.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ReceiptActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                Toast.makeText(ReceiptActivity.this, "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
