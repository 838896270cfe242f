/*
 * Feeds reports into the two-line list, with the report number as the title line and the query
 * time as the detail line.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.MePostDto;

import java.util.ArrayList;

/**
 * 我的报告列表：报告编号和查询时间
 */
public class MePostAdapter extends MeTwoLineAdapter<MePostDto> {

	public MePostAdapter(Context context,ArrayList<MePostDto> items){
		super(context, items);
	}

	@Override
	protected String title(MePostDto item) {
		return item.getReportNumber();
	}

	@Override
	protected String detail(MePostDto item) {
		return item.getQueryTime();
	}
}
