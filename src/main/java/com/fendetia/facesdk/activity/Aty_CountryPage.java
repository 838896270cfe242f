/*
 * Loads country rows from GetCountryData in initData and shows them with CountryAdapter. Selection
 * and the result are left to CountryItemClickListener. mRequestType and countryList are
 * package-visible.
 */
package com.fendetia.facesdk.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.viewmodel.CountryAdapter;
import com.fendetia.facesdk.viewmodel.GetCountryData;

import java.util.ArrayList;

/**
 * 选择国家和地区：按首字母分组的列表，点选后结束，结果带 "countryname" 和 "countrycode"。
 * 调用者用 int extra "requesttype" 说明请求：80 得到结果 80，其余得到 81。
 */
public class Aty_CountryPage extends BaseActivity {

	/**
	 * 每项为 GetCountryData 拆分的 String[]
	 */
	ArrayList countryList;

	int mRequestType;

	private ListView mLvCountry;

	@Override
	protected void initData() {
		// Is 0 when the extra is absent, which is not 80, so the caller gets result 81.
		mRequestType = getIntent().getIntExtra("requesttype", 0);
		countryList = GetCountryData.getCountryData(this);
	}

	@Override
	protected int getContentLayoutId() {
		return MResource.getLayoutId(this, "superid_activity_countrypage");
	}

	@Override
	protected void initView() {
		((TextView) findViewById("bar_title")).setText(MResource.getStringId(this, "superid_title_country"));
		mLvCountry = (ListView) findViewById("lv_country");
		mLvCountry.setAdapter(new CountryAdapter(this, countryList));
	}

	@Override
	protected void initActions() {
		mLvCountry.setOnItemClickListener(new CountryItemClickListener(this));
	}

	public void btnBack(View view) {
		finish();
	}
}
