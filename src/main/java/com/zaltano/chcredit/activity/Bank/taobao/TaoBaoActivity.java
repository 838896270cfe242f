/*
 * Reuses the JDActivity screen for TaoBao: it sets the inherited site field, runs the shared
 * setup, then retitles the screen.
 */
package com.zaltano.chcredit.activity.Bank.taobao;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.jd.JDActivity;

/**
 * 淘宝账户查询：与京东同样的任务流程，接口为 getTaoBaoTasks、getTaoBaoStatu、getTaoBaoVerify、getTaoBaoResult
 */
public class TaoBaoActivity extends JDActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the inherited setup already sees the TaoBao value.
        site = "TaoBao";
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("淘宝");
    }
}
