/*
 * Fills the shared name grid with entries whose label may be a pay unit, pay mode or product name.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.CityProvideDto;

import java.util.ArrayList;

/**
 * 缴费单位、缴费方式或商品的网格：每格显示这一项有的那个名字
 */
public class QueryUtileEmployeGirdAdapter extends QueryUtileNameGirdAdapter<CityProvideDto> {

	public QueryUtileEmployeGirdAdapter(Context context,ArrayList<CityProvideDto> items){
		super(context, items);
	}

	@Override
	protected String name(CityProvideDto item) {
		// A pay unit name wins over a pay mode name; when both are null, the product name is
		// returned, null or not.
		if(item.getPayUnitName()!=null){
			return item.getPayUnitName();
		}else if(item.getPayModeName()!=null){
			return item.getPayModeName();
		}
		return item.getProductName();
	}
}
