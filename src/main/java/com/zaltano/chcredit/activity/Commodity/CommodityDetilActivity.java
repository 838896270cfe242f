package com.zaltano.chcredit.activity.Commodity;

import android.os.Bundle;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

public class CommodityDetilActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commditydetil);

    }
}
