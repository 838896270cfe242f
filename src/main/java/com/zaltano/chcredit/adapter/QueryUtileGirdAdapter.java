/*
 * Fills the shared name grid with provinces; each cell shows the province name.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.ProvideDto;

import java.util.ArrayList;

/**
 * 缴费省份的网格
 */
public class QueryUtileGirdAdapter extends QueryUtileNameGirdAdapter<ProvideDto> {

	public QueryUtileGirdAdapter(Context context,ArrayList<ProvideDto> items){
		super(context, items);
	}

	@Override
	protected String name(ProvideDto item) {
		return item.getProvinceName();
	}
}
