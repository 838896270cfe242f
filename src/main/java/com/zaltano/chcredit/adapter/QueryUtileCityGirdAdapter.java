/*
 * Fills the shared name grid with cities; each cell shows only the value from getCityName.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.CityProvideDto;

import java.util.ArrayList;

/**
 * 缴费城市的网格
 */
public class QueryUtileCityGirdAdapter extends QueryUtileNameGirdAdapter<CityProvideDto> {

	public QueryUtileCityGirdAdapter(Context context,ArrayList<CityProvideDto> items){
		super(context, items);
	}

	@Override
	protected String name(CityProvideDto item) {
		return item.getCityName();
	}
}
