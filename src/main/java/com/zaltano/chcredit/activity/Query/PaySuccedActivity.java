/*
 * Shows the pay_succed layout and does nothing else; stack tracking comes from BaseActivity.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 描述：支付成功界面
 */
public class PaySuccedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_succed);
    }
}
