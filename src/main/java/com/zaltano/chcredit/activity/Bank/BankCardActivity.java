/*
 * Hub screen for the card features. One image opens the about page, another reports that online
 * application is not yet open, and the bank-card row opens card binding only when no card number
 * is stored.
 */
package com.zaltano.chcredit.activity.Bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;

/**
 * 关注---查询银行卡，诚信卡
 */
public class BankCardActivity extends BaseActivity implements OnClickListener {
	private LinearLayout ll_bankcard;
	private ImageView iv_bank_aboutcard,iv_bank_online;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card);

		init();
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		iv_bank_aboutcard=(ImageView) findViewById(R.id.iv_bank_aboutcard);
		iv_bank_aboutcard.setOnClickListener(this);
		iv_bank_online=(ImageView) findViewById(R.id.iv_bank_online);
		iv_bank_online.setOnClickListener(this);
		ll_bankcard = (LinearLayout) findViewById(R.id.ll_bankcard);
		ll_bankcard.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {

		Intent intent;

		// Each branch runs only when ViewUtils.isFastClick returns false.
		switch (arg0.getId()) {
		case R.id.iv_bank_online:
			if (!ViewUtils.isFastClick()) {
				Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_bank_aboutcard:
			if (!ViewUtils.isFastClick()) {
				intent= new Intent(this, BankAboutCardActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_bankcard:
			if (!ViewUtils.isFastClick()) {
				// creditCardNumber on the shared MyApplication is filled by BankCardRegisActivity
				// after a successful bind. Null or empty means no card yet and opens registration;
				// otherwise a toast says a card is bound.
				if(MyApplication.getInstance().creditCardNumber==null||MyApplication.getInstance().creditCardNumber.equals("")){
					intent = new Intent(this, BankCardRegisActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(this, "已绑定诚信卡", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		}
	}

}
