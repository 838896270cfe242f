/*
 * Feeds credit records into the two-line list: the record's info text is the title line and its
 * collection time is the detail line below it.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;

import com.zaltano.chcredit.bean.MeChreRecordDto;

import java.util.ArrayList;

/**
 * 我的信用记录：每行记录的时间和内容
 */
public class MeMyChreditAdapter extends MeTwoLineAdapter<MeChreRecordDto> {

	public MeMyChreditAdapter(Context context,ArrayList<MeChreRecordDto> items){
		super(context, items);
	}

	@Override
	protected String title(MeChreRecordDto item) {
		return item.getCreditRecordsInfo();
	}

	@Override
	protected String detail(MeChreRecordDto item) {
		return item.getCollTime();
	}
}
