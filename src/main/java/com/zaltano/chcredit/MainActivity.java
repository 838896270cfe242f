/*
 * Hosts the four-tab home screen as a TabActivity in which each tab launches its own activity.
 * onCreate hides the title bar and sets the layout. On API 19 and above it also makes the status
 * bar translucent and tinted through SystemBarTintManager. It then calls init. init reads the
 * LoginDto from the launching intent, packs parts of it into the extras for the first two tabs,
 * and builds each tab indicator with cusLayout, which records each tab's text and image views in
 * two parallel lists. onTabChanged uses those lists, indexed in tab order, to highlight the
 * selected tab and reset the others.
 */
package com.zaltano.chcredit;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaltano.chcredit.activity.Bank.BankServiceNewsActivity;
import com.zaltano.chcredit.activity.Me.MeNewMainActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.activity.Supervision.SupervisionMainActivity;
import com.zaltano.chcredit.bean.LoginDto;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements
		android.widget.TabHost.OnTabChangeListener {
	private TabHost tabHost;
	/**
	 * Filled by cusLayout in the order tabs are added, so indices 0 to 3 match tab ids "1" to "4",
	 * and onTabChanged relies on that mapping.
	 */
	private List<TextView> listTextView;
	private List<ImageView> listImageView;
	private Intent intent_query, intent_bank, intent_supervision, intent_me;
	private LoginDto loginDto;
	/**
	 * Stays null below API 19, so every use of it is null-checked.
	 */
	private  SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏

		// FLAG_TRANSLUCENT_STATUS exists only from API 19 onward.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.color_333333);
		}
		setContentView(R.layout.activity_main);
		init();

	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();

		WindowManager.LayoutParams winParams = win.getAttributes();

		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Expects a serializable LoginDto under the "loginDto" extra. Without it, loginDto stays null
	 * and the getters below throw NullPointerException.
	 */
	public void init() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loginDto = (LoginDto) bundle.getSerializable("loginDto");
		}

		listTextView = new ArrayList<TextView>();
		listImageView = new ArrayList<ImageView>();

		// The first tab gets credit info, download URL, version code, basic info and card number.
		// The bank tab gets basic info and card number. The last two tabs get no extras.
		intent_query = new Intent(this, QueryMainActivity.class);
		Bundle bundle_query = new Bundle();
		bundle_query.putSerializable("creditInfoDto",
				loginDto.getLoginCreditInfoDto());
		bundle_query.putString("Key_Down_Url", loginDto.getLoginVersionInfoDto()
				.getDownloadUrl());
		bundle_query.putInt("version", loginDto.getLoginVersionInfoDto()
				.getVersionCode());
		bundle_query.putSerializable("basicInfoDto",
				loginDto.getLoginBasicInfoDto());
		bundle_query.putString("creditCardNumber", loginDto.getCreditCardNumber());
		intent_query.putExtras(bundle_query);
		intent_bank = new Intent(this, BankServiceNewsActivity.class);
		Bundle bundle_bank = new Bundle();
		bundle_bank.putSerializable("basicInfoDto",
				loginDto.getLoginBasicInfoDto());
		bundle_bank.putSerializable("creditCardNumber",loginDto.getCreditCardNumber());
		intent_bank.putExtras(bundle_bank);
		intent_supervision = new Intent(this, SupervisionMainActivity.class);
		intent_me = new Intent(this, MeNewMainActivity.class);

		// Tabs must be added in this order so that cusLayout fills the view lists in step with the
		// tab ids. The first tab starts with its hover icon.
		tabHost = getTabHost();// 获得TabHost对象
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator(cusLayout(R.drawable.tabar1_hover, "首页"))
				.setContent(intent_query));
		tabHost.addTab(tabHost
				.newTabSpec("2")
				.setIndicator(cusLayout(R.drawable.tabar2, "诚信服务"))
				.setContent(intent_bank));
		tabHost.addTab(tabHost
				.newTabSpec("3")
				.setIndicator(cusLayout(R.drawable.tabar3, "诚信共建"))
				.setContent(intent_supervision));
		tabHost.addTab(tabHost.newTabSpec("4")
				.setIndicator(cusLayout(R.drawable.tabar4, "我的诚信"))
				.setContent(intent_me));
		tabHost.setOnTabChangedListener(this);
		// Gives the first tab the same highlighted label that onTabChanged would give tab "1".
		listTextView.get(0).setTextColor(
				getResources().getColor(R.color.tab_text_click));
		tabHost.setCurrentTab(0);

	}

	/**
	 * Inflates R.layout.item, then sets its icon and label. It also appends the text and image
	 * views to the shared lists, so it must be called exactly once per tab, in tab order.
	 */
	public View cusLayout(int Rid, String name) {
		this.getLayoutInflater();
		View view = LayoutInflater.from(this).inflate(R.layout.item, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		listTextView.add(text);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		listImageView.add(image);
		image.setImageDrawable(getResources().getDrawable(Rid));
		text.setText(name);
		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("1")) {
			if (tintManager != null) {
				tintManager.setStatusBarTintResource(R.color.color_333333);
			}
			listTextView.get(0).setTextColor(
					getResources().getColor(R.color.tab_text_click));
			listTextView.get(1).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(2).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(3).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listImageView.get(0).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar1_hover));
			listImageView.get(1).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar2));
			listImageView.get(2).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar3));
			listImageView.get(3).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar4));
		}
		if (tabId.equals("2")) {
			if (tintManager != null) {
				tintManager.setStatusBarTintResource(R.color.color_333333);
			}
			listTextView.get(1).setTextColor(
					getResources().getColor(R.color.tab_text_click));

			listTextView.get(0).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(2).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(3).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));

			listImageView.get(1).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar2_hover));
			listImageView.get(0).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar1));
			listImageView.get(2).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar3));
			listImageView.get(3).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar4));
		}
		if (tabId.equals("3")) {
			if (tintManager != null) {
				tintManager.setStatusBarTintResource(R.color.color_333333);
			}
			listTextView.get(2).setTextColor(
					getResources().getColor(R.color.tab_text_click));
			listTextView.get(1).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(0).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(3).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listImageView.get(2).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar3_hover));
			listImageView.get(1).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar2));
			listImageView.get(0).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar1));
			listImageView.get(3).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar4));
		}
		if (tabId.equals("4")) {
			if (tintManager != null) {
				tintManager.setStatusBarTintResource(R.color.tou);
			}
			listTextView.get(3).setTextColor(
					getResources().getColor(R.color.tab_text_click));
			listTextView.get(1).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(2).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listTextView.get(0).setTextColor(
					getResources().getColor(R.color.tab_text_noclick));
			listImageView.get(3).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar4_hover));
			listImageView.get(1).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar2));
			listImageView.get(2).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar3));
			listImageView.get(0).setImageDrawable(
					getResources().getDrawable(R.drawable.tabar1));
		}
	}
}
