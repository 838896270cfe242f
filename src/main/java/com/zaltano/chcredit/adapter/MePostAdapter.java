package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.MePostDto;

import java.util.ArrayList;

/**
 * 我的报告列表：报告编号和查询时间
 */
public class MePostAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<MePostDto> items;

	public MePostAdapter(Context context, ArrayList<MePostDto> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_post_item, null);
			holder = new ViewHolder();
			holder.tv_post_number = (TextView) convertView.findViewById(R.id.tv_post_number);
			holder.tv_post_time = (TextView) convertView.findViewById(R.id.tv_post_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_post_number.setText(items.get(position).getReportNumber());
		holder.tv_post_time.setText(items.get(position).getQueryTime());
		return convertView;
	}

	private class ViewHolder {
		protected TextView tv_post_number, tv_post_time;
	}

}
