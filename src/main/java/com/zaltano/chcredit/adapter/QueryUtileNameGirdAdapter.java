/*
 * Base for grid adapters whose cells show a single text label, which subclasses derive from each
 * item through name. getView inflates query_type_item only when no recycled cell is passed. It
 * caches the cell's text view in a ViewHolder set as the tag and sets the label from name on every
 * call.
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
 * 水电气查询各步的网格：每格显示一项的名字，名字由子类从这一项里取
 */
public abstract class QueryUtileNameGirdAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<T> items;

	public QueryUtileNameGirdAdapter(Context context,ArrayList<T> items){
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Whatever this returns is set as-is on the cell's text view, each time the cell is bound.
	 */
	protected abstract String name(T item);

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

	public View getView(final int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.query_type_item, null);
			holder = new ViewHolder();
			holder.query_text=(TextView) convertView.findViewById(R.id.query_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.query_text.setText(name(items.get(position)));
		return convertView;
	}

	//内部类
	private class ViewHolder{
		protected TextView query_text;
	}

}
