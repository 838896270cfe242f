/*
 * Shows menu entries as grid cells, each with the entry's action name and an icon looked up by
 * name among the app's drawables. A cell is inflated from query_gird_item only when no recycled
 * view comes in. Its text and image views are cached in a ViewHolder set as the view's tag, and
 * both are rebound on each getView call.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.PrpMListItemDto;

import java.util.ArrayList;

/**
 * A grid of menu entries read from an xml list: each shows its name under the icon its image
 * attribute names.
 */
public class QueryGirdAdapter extends BaseAdapter {

	/**
	 * Kept alongside the inflater because getView needs its resources and package name to resolve
	 * icons.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PrpMListItemDto> items;

	public QueryGirdAdapter(Context context, ArrayList<PrpMListItemDto> items) {
		this.context = context;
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
			convertView = inflater.inflate(R.layout.query_gird_item, null);
			holder = new ViewHolder();
			holder.query_text = (TextView) convertView.findViewById(R.id.query_text);
			holder.query_image = (ImageView) convertView.findViewById(R.id.query_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.query_text.setText(items.get(position).getActionName());
		// getIdentifier maps the entry's imageId string to a drawable id, so "ic_query" resolves
		// to R.drawable.ic_query. It returns 0 when no drawable has that name.
		holder.query_image.setImageResource(context.getResources().getIdentifier(
				items.get(position).getImageId(), "drawable", context.getPackageName()));
		return convertView;
	}

	private class ViewHolder {
		protected ImageView query_image;
		protected TextView query_text;
	}
}
