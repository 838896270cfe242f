package com.zaltano.chcredit.activity.Bank.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltano.chcredit.R;

public class ZFBInfoActivity extends Activity implements View.OnClickListener{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zfbinfo);
		Intent intent = getIntent();

		//获取属性
		TextView tv_mobile = (TextView) findViewById(R.id.tv_mobile);  //绑定手机
	    TextView tv_register_time=(TextView) findViewById(R.id.tv_register_time);  //注册时间
		TextView tv_real_name = (TextView) findViewById(R.id.tv_real_name);  //真实姓名
		TextView tv_last_login_time = (TextView) findViewById(R.id.tv_last_login_time);  //最后登录时间
		TextView tv_huabei_consume = (TextView) findViewById(R.id.tv_huabei_consume);  //当前消费额度
		TextView tv_huabei_total = (TextView) findViewById(R.id.tv_huabei_total);  //总额度
		TextView tv_amount = (TextView) findViewById(R.id.tv_amount);  //本月账单
		TextView tv_alipay_account = (TextView) findViewById(R.id.tv_alipay_account);  //支付宝账号
		TextView tv_huabei_available = (TextView) findViewById(R.id.tv_huabei_available);  //可用额度
		TextView tv_balance = (TextView) findViewById(R.id.tv_balance);  //账户余额


		//设置信息
		String mobile = intent.getStringExtra("mobile");
		tv_mobile.setText(mobile);
		String register_time = intent.getStringExtra("register_time");
		tv_register_time.setText(register_time);
		String real_name = intent.getStringExtra("real_name");
		tv_real_name.setText(real_name);
		String last_login_time = intent.getStringExtra("last_login_time");
		tv_last_login_time.setText(last_login_time);
		String huabei_consume = intent.getStringExtra("huabei_consume");
		tv_huabei_consume.setText(huabei_consume);
		String huabei_total = intent.getStringExtra("huabei_total");
		tv_huabei_total.setText(huabei_total);
		String amount = intent.getStringExtra("amount");
		tv_amount.setText(amount);
		String alipay_account = intent.getStringExtra("alipay_account");
		tv_alipay_account.setText(alipay_account);
		String huabei_available = intent.getStringExtra("huabei_available");
		tv_huabei_available.setText(huabei_available);
		String balance = intent.getStringExtra("balance");
		tv_balance.setText(balance);

		//返回键
		findViewById(R.id.rl_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
