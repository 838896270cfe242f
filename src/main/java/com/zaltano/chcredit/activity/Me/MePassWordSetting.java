/*
 * Shows a menu of three rows, and each row opens its own screen: one to replace the login
 * password, one to replace the query password, and one to set the payment password. Every row
 * click first goes through ViewUtils.isFastClick, so a quick repeated tap does not open the same
 * screen twice. The back row calls onBackPressed, so it behaves the same as the system back
 * button.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.SetPayPassActivity;
import com.zaltano.chcredit.utils.ViewUtils;

public class MePassWordSetting extends BaseActivity {
	private LinearLayout ll_password_setting,ll_queryword_setting,ll_paypwd_seting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_password_setting);
		init();
	}

	public void init() {
		LinearLayout commonListBak=(LinearLayout)findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ll_password_setting=(LinearLayout)findViewById(R.id.ll_password_setting);
		ll_password_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				Intent intent = new Intent(MePassWordSetting.this,
						MePassWordReplaceActivity.class);
				startActivity(intent);
			}
		});
		ll_queryword_setting=(LinearLayout)findViewById(R.id.ll_queryword_setting);
		ll_queryword_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				Intent intent = new Intent(MePassWordSetting.this,
						MeQueryWordReplaceActivity.class);
				startActivity(intent);
			}
		});
		ll_paypwd_seting=(LinearLayout)findViewById(R.id.ll_paypwd_seting);
		ll_paypwd_seting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ViewUtils.isFastClick()) {
					return;
				}
				Intent intent = new Intent(MePassWordSetting.this,
						SetPayPassActivity.class);
				// Sends pwd_flag set to 1 so SetPayPassActivity can tell that it was opened from
				// this settings menu. What the value changes is decided in that activity.
				intent.putExtra("pwd_flag", 1);
				startActivity(intent);

			}
		});
	}
}
