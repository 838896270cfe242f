/*
 * Shows the pay_faile layout and does nothing else; stack tracking comes from BaseActivity.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 描述：支付失败界面
 */
public class PayFaileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_faile);
    }
}
