/*
 * Binds records to list rows of three text fields: the xxnr text, the fzvalue text and the update
 * date. A row is inflated from super_choose_item only when no recycled view is passed. Its three
 * text views are looked up once and cached in a ViewHolder stored as the row's tag. They are
 * refilled from the item at that position on each getView call.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.SuperChooseDto;

import java.util.ArrayList;

/**
 * Rows of credit records to choose from: what was recorded, its score and its date.
 */
public class SuperChooseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Stored as given, not copied, so changes to the caller's list appear once the list view asks
	 * for its rows again.
	 */
	private ArrayList<SuperChooseDto> items;

	public SuperChooseAdapter(Context context, ArrayList<SuperChooseDto> items) {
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

	/**
	 * When a recycled row arrives, that same View is returned with new texts, so nothing from the
	 * previous item survives the three setText calls.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.super_choose_item, null);
			holder = new ViewHolder();
			holder.tv_choose_xxnr = (TextView) convertView.findViewById(R.id.tv_choose_xxnr);
			holder.tv_choose_fzvalue = (TextView) convertView.findViewById(R.id.tv_choose_fzvalue);
			holder.tv_choose_date = (TextView) convertView.findViewById(R.id.tv_choose_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_choose_xxnr.setText(items.get(position).getXxnr());
		holder.tv_choose_fzvalue.setText(items.get(position).getFzvalue());
		holder.tv_choose_date.setText(items.get(position).getUpdateDate());
		return convertView;
	}

	private class ViewHolder {
		protected TextView tv_choose_xxnr;
		protected TextView tv_choose_fzvalue;
		protected TextView tv_choose_date;
	}
}
