/*
 * Collects a fuel card number, a name, a phone number and a typed amount for a top-up. When the
 * recharge view is tapped and checkForm passes, it opens ReceiptJiaYouActivity with those values,
 * type "sy" and a fixed product id. checkForm stores the trimmed inputs in fields that onClick
 * then copies into the Intent, so it must run first on every tap. The back view finishes the
 * activity.
 */
package com.zaltano.chcredit.activity.Bank.jiayouka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.utils.RegexUtils;

/**
 * 中国石油
 */
public class ZGSYActivity extends Activity implements View.OnClickListener {

    private EditText edit_jiayou_card;
    private EditText edit_jiayou_name;
    private EditText edit_jiayou_phone;
    private EditText edit_jiayou_money;
    private TextView ll_chongzhi;

    /**
     * Filled only by checkForm. They hold the last values checked, which onClick sends right after
     * a passing check.
     */
    private String card;
    private String name;
    private String phone;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgsy);

        edit_jiayou_card = (EditText) findViewById(R.id.edit_jiayou_card);
        edit_jiayou_name = (EditText) findViewById(R.id.edit_jiayou_name);
        edit_jiayou_phone = (EditText) findViewById(R.id.edit_jiayou_phone);
        edit_jiayou_money = (EditText) findViewById(R.id.edit_jiayou_money);
        ll_chongzhi = (TextView) findViewById(R.id.ll_chongzhi);
        ll_chongzhi.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    private boolean checkForm(){
        boolean isPassed = true;

        card = edit_jiayou_card.getText().toString().trim();
        name = edit_jiayou_name.getText().toString().trim();
        phone = edit_jiayou_phone.getText().toString().trim();
        money = edit_jiayou_money.getText().toString().trim();

        // This screen requires exactly 16 trimmed characters, while the grid screen in the same
        // package requires 19.
        if (card.isEmpty() || card.length() != 16) {
            edit_jiayou_card.setError("请输入正确的加油卡号");
            isPassed = false;
        } else {
            edit_jiayou_card.setError(null);
        }

        if (name.isEmpty()) {
            edit_jiayou_name.setError("请输入正确的姓名");
            isPassed = false;
        } else {
            edit_jiayou_name.setError(null);
        }

        // The length test runs before RegexUtils.isMobilePhone, so the regex only sees
        // 11-character input.
        if (phone.isEmpty() || phone.length() != 11 || !RegexUtils.isMobilePhone(phone)) {
            edit_jiayou_phone.setError("请输入正确的手机号");
            isPassed = false;
        } else {
            edit_jiayou_phone.setError(null);
        }

        // Only emptiness is checked here. Any non-blank text is passed on as money.
        if (money.isEmpty()) {
            edit_jiayou_money.setError("请输入正确的充值金额");
            isPassed = false;
        } else {
            edit_jiayou_money.setError(null);
        }

        return isPassed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chongzhi:
                // checkForm must run before the Intent is built, because it is what refreshes
                // card, name, phone and money from the fields.
                if (checkForm()) {
                    final Intent intent = new Intent(ZGSYActivity.this, ReceiptJiaYouActivity.class);
                    intent.putExtra("card", card);
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    intent.putExtra("money", money);
                    // Unlike the grid screen, which sends no type extra, this screen adds type
                    // "sy" and a single fixed proid for any amount.
                    intent.putExtra("type", "sy");
                    intent.putExtra("proid", "10008");
                    startActivity(intent);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

}
