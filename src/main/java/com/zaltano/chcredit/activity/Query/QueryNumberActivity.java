/*
 * Shows the query_number layout, whose only behavior is a back row (commonListBak) that acts like
 * the system back key.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 如何提升诚信分数
 */
public class QueryNumberActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_number);
        LinearLayout commonListBak = (LinearLayout)findViewById(R.id.commonListBak);
        // The row calls onBackPressed, so leaving here follows the same path as the hardware back
        // button.
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }
}
