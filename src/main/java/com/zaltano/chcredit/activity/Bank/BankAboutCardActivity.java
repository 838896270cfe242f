/*
 * Shows a static about-the-card screen from the bank_aboutcard layout, whose only wired control is
 * the back row.
 */
package com.zaltano.chcredit.activity.Bank;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 关于诚信卡
 */
public class BankAboutCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_aboutcard);

		init();
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		System.out.println("-----------------");
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		// Tapping the commonListBak row acts like the system back button, finishing this screen
		// and returning to the caller.
		commonListBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

}
