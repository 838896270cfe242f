/*
 * Fills the shared name grid with plate entries; each cell's text is the entry's pro and carnum
 * values joined by one space.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.CarNumDto;

import java.util.ArrayList;

/**
 * 车牌省份简称的网格：每格简称和省份名
 */
public class MeCarNumCityGirdAdapter extends QueryUtileNameGirdAdapter<CarNumDto> {

	public MeCarNumCityGirdAdapter(Context context,ArrayList<CarNumDto> items){
		super(context, items);
	}

	@Override
	protected String name(CarNumDto item) {
		return item.getPro() + " " + item.getCarnum();
	}
}
