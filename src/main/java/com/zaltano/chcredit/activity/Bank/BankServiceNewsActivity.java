/*
 * Acts as a menu of service tiles in which each tapped view starts one target activity, with no
 * data passed along. It extends plain Activity rather than BaseActivity, so whatever the shared
 * base adds does not apply here. An RxPermissions helper is built for this activity after the
 * views are wired.
 */
package com.zaltano.chcredit.activity.Bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.bank.BankQueryActivity;
import com.zaltano.chcredit.activity.Bank.fenqi.FenQiWebActivity;
import com.zaltano.chcredit.activity.Bank.gongjijin.GongJiJinActivity;
import com.zaltano.chcredit.activity.Bank.jd.JDActivity;
import com.zaltano.chcredit.activity.Bank.jiayouka.JiaYouActivity;
import com.zaltano.chcredit.activity.Bank.shebao.SheBaoActivity;
import com.zaltano.chcredit.activity.Bank.taobao.TaoBaoActivity;
import com.zaltano.chcredit.activity.Bank.zhifubao.ZFBActivity;
import com.zaltano.chcredit.zxing.android.CaptureActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

public class BankServiceNewsActivity extends Activity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_service_news2);
        initView();
        rxPermissions = new RxPermissions(this);
    }

    /**
     * Every id registered here must have a matching case in onClick. A registered id without a
     * case would be clickable but do nothing.
     */
    private void initView() {
        findViewById(R.id.liuliang).setOnClickListener(this);
        findViewById(R.id.huafei).setOnClickListener(this);
        findViewById(R.id.gongjijin).setOnClickListener(this);
        findViewById(R.id.llZiDong).setOnClickListener(this);
        findViewById(R.id.shebao).setOnClickListener(this);
        findViewById(R.id.wangyin).setOnClickListener(this);
        findViewById(R.id.taobao).setOnClickListener(this);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.jingdong).setOnClickListener(this);
        findViewById(R.id.jiayouka).setOnClickListener(this);
        findViewById(R.id.fenqi).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each case starts exactly one activity. LiuLiangActivity and HuaFeiActivity come from
        // this same package, which is why they have no import.
        switch (view.getId()) {
            case R.id.liuliang:
                startActivity(new Intent(this, LiuLiangActivity.class));
                break;
            case R.id.huafei:
                startActivity(new Intent(this, HuaFeiActivity.class));
                break;
            case R.id.gongjijin:
                startActivity(new Intent(this, GongJiJinActivity.class));
                break;
            case R.id.jingdong:
                startActivity(new Intent(this, JDActivity.class));
                break;

            case R.id.shebao:
                startActivity(new Intent(this, SheBaoActivity.class));
                break;
            case R.id.wangyin:
                startActivity(new Intent(this, BankQueryActivity.class));
                break;
            case R.id.taobao:
                startActivity(new Intent(this, TaoBaoActivity.class));
                break;
            case R.id.zhifubao:
                startActivity(new Intent(this, ZFBActivity.class));
                break;
            case R.id.llZiDong:
                // The scan tile is the only one that also shows a toast ("扫一扫", scan). The toast
                // is queued after startActivity, so it appears over the capture screen as that
                // screen opens.
                startActivity(new Intent(this, CaptureActivity.class));
                Toast.makeText(this, "扫一扫", Toast.LENGTH_SHORT).show();
                break;
            case R.id.jiayouka:
                startActivity(new Intent(this, JiaYouActivity.class));
                break;
            case R.id.fenqi:
                startActivity(new Intent(this, FenQiWebActivity.class));
                break;
        }
    }

    private RxPermissions rxPermissions;
}
