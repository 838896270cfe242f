/*
 * Feeds cars into the two-line list: the plate number is the title line, and the brand and model
 * joined by a space form the detail line.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.MeNewCarDto;

import java.util.ArrayList;

/**
 * 我的车辆：每行车牌号和品牌车型
 */
public class MeNewCarItemAdapter extends MeTwoLineAdapter<MeNewCarDto> {

	public MeNewCarItemAdapter(Context context,ArrayList<MeNewCarDto> items){
		super(context, items);
	}

	@Override
	protected String title(MeNewCarDto item) {
		return item.getCarNumber();
	}

	@Override
	protected String detail(MeNewCarDto item) {
		return item.getBrand() + " " + item.getCarModel();
	}
}
