/*
 * Menu screen for fuel card top-up: two rows each open the order screen for one card issuer, and a
 * back row closes this screen.
 */
package com.zaltano.chcredit.activity.Bank.jiayouka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltano.chcredit.R;

/**
 * 加油卡充值：选择中国石化或中国石油
 */
public class JiaYouActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_you);

        findViewById(R.id.ll_zgsh).setOnClickListener(this);
        findViewById(R.id.ll_zgsy).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the three rows registered in onCreate reach this switch.
        switch (v.getId()) {
            case R.id.ll_zgsh:
                startActivity(new Intent(this, ZGSHActivity.class));
                break;
            case R.id.ll_zgsy:
                startActivity(new Intent(this, ZGSYActivity.class));
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
