package com.zaltano.chcredit.activity.Commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.zxing.android.CaptureActivity;

/**
 * 商品首页
 */
public class CommodityMainActivty extends BaseActivity {
    private LinearLayout ll_commodity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commditymain);

        init();
    }



    public void init() {
        ll_commodity = (LinearLayout) findViewById(R.id.ll_commodity);

        ll_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //跳转扫码
                Intent intent = new Intent(CommodityMainActivty.this,CaptureActivity.class);
                startActivity(intent);
            }
        });
    }
}
