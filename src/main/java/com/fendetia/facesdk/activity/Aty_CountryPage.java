package com.fendetia.facesdk.activity;

import java.util.ArrayList;

/**
 * 选择国家和地区的界面（此处只有各任务用到的成员，界面本身待实现）
 */
public abstract class Aty_CountryPage extends BaseActivity {

	/**
	 * 每项为 GetCountryData 拆分的 String[]
	 */
	ArrayList countryList;

	int mRequestType;
}
