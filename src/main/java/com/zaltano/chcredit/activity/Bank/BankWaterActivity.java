/*
 * Shows the static bank_water layout and wires no views or listeners.
 */
package com.zaltano.chcredit.activity.Bank;

import android.os.Bundle;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

public class BankWaterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_water);
        init();
    }

    public void init(){
       
    }
}
