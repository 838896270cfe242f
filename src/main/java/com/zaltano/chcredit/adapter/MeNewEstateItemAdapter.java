/*
 * Feeds properties into the two-line list: the cell name is the title, and the type and area are
 * joined by a space, so type A with area 90 gives "A 90".
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.MeNewEstateDto;

import java.util.ArrayList;

/**
 * 我的房产：每行小区名称和房屋类型、面积
 */
public class MeNewEstateItemAdapter extends MeTwoLineAdapter<MeNewEstateDto> {

	public MeNewEstateItemAdapter(Context context,ArrayList<MeNewEstateDto> items){
		super(context, items);
	}

	@Override
	protected String title(MeNewEstateDto item) {
		return item.getCellName();
	}

	@Override
	protected String detail(MeNewEstateDto item) {
		return item.getType() + " " + item.getArea();
	}
}
