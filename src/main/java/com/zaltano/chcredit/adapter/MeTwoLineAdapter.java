/*
 * Base for list adapters whose rows hold a title line and a detail line, which subclasses take
 * from each item through title and detail. getView inflates me_two_line_item only when no recycled
 * row is given. It keeps the two text views in a ViewHolder stored as the row's tag and rebinds
 * both texts on every call.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;

import java.util.ArrayList;

/**
 * “我的”里的两行列表：每行一个标题和一行说明，由子类从这一项里取
 */
public abstract class MeTwoLineAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Stored by reference; the list may change, and the adapter reads it again on each call.
	 */
	private ArrayList<T> items;

	public MeTwoLineAdapter(Context context,ArrayList<T> items){
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Runs on every bind, so it is called again each time a row scrolls back into view.
	 */
	protected abstract String title(T item);

	protected abstract String detail(T item);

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

	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.me_two_line_item, null);
			holder = new ViewHolder();
			holder.tv_me_title=(TextView) convertView.findViewById(R.id.tv_me_title);
			holder.tv_me_detail=(TextView) convertView.findViewById(R.id.tv_me_detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_me_title.setText(title(items.get(position)));
		holder.tv_me_detail.setText(detail(items.get(position)));
		return convertView;
	}

	//内部类
	private class ViewHolder{
		protected TextView tv_me_title,tv_me_detail;
	}

}
