/*
 * Shows the bank_courier screen, and its only behaviour is that tapping the commonListBak row goes
 * back as if the system Back key were pressed. Routing through onBackPressed keeps this the same
 * as the Back key, including any back handling BaseActivity adds.
 */
package com.zaltano.chcredit.activity.Bank;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

public class BankCourierActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_courier);
        init();
    }

    /**
     * Must run after setContentView, because findViewById looks up commonListBak in the inflated
     * layout.
     */
    public void init(){
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });
    }
    
}
