/*
 * Fuel card order screen built on ReceiptActivity. onCreate reads the order from the intent extras
 * and shows the card number and the amount. httpPay posts the order together with the session
 * token and hands the response to PayCallback.
 */
package com.zaltano.chcredit.activity.Bank.jiayouka;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.ReceiptActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 加油卡订单：同话费流量的确认订单，下单后交给支付宝支付
 */
public class ReceiptJiaYouActivity extends ReceiptActivity {

    /**
     * All of these come from the starting intent; any extra that is missing is null here.
     */
    private String card, name, phone, money, proid, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        card = intent.getStringExtra("card");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        money = intent.getStringExtra("money");
        proid = intent.getStringExtra("proid");
        type = intent.getStringExtra("type"); // "sy" 中国石油，否则中国石化

        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        // The tv_phone view shows the card number on this screen.
        tv_phone.setText(card);
        tv_money.setText(money + "元");
    }

    @Override
    protected void httpPay() {
        // chargeType is 2 when type is sy and 1 for any other value, null included.
        OkHttpUtils
                .post()
                .url("http://203.0.113.10:38082/api/getJiaYouRecharge")
                .addParams("proid", proid)
                .addParams("cardnum", money)
                .addParams("game_userid", card)
                .addParams("gasCardName", name)
                .addParams("gasCardTel", phone)
                .addParams("chargeType", "sy".equals(type) ? "2" : "1")
                .addParams("token", MyApplication.getInstance().token)
                .build()
                .execute(new PayCallback());
    }
}
