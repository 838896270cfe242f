/*
 * Binds a list of country rows, each a String[], to reusable list-item views. Each row's first
 * entry is its section key, its second the name shown and its fourth the dial code. getView reuses
 * inflated views through a ViewHolder kept in the view tag, and calls getPositionForSection for
 * every row so that a section header appears only on the first row of each key.
 */
package com.fendetia.facesdk.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements must be String[] with at least four entries, or the casts and index
	 * 3 lookup in getView throw.
	 */
	private ArrayList countries;

	private Context mContext;

	/**
	 * Shared across calls and reassigned on every getView, so it only ever refers to the holder of
	 * the view being bound.
	 */
	ViewHolder holder = null;

	public CountryAdapter(Context context, ArrayList countries) {
		this.mContext = context;
		this.countries = countries;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return countries.size();
	}

	/**
	 * Returns the position itself, not the row array.
	 */
	public Object getItem(int position) {

		return position;

	}

	public long getItemId(int position) {

		return position;

	}

	/**
	 * Linear scan for the first row whose entry 0 equals catalog, or -1 if none; with keys A, A, B
	 * the call for "B" returns 2. catalog must be non-null because equals is called on it.
	 */
	public int getPositionForSection(String catalog) {
		for (int i = 0; i < getCount(); i++) {
			if (catalog.equals(((String[]) countries.get(i))[0])) {
				return i;
			}
		}
		return -1;
	}

	public View getView(int position, View view, ViewGroup arg2) {

		// A recycled view already carries its holder in the tag, so no lookups are repeated.
		if (view != null) {

			holder = (ViewHolder) view.getTag();

		} else {

			// get layout

			view = inflater.inflate(MResource.getIdByName(mContext, "layout", "superid_item_countrypage"), null);

			holder = new ViewHolder();

			holder.catalogText = (TextView) view.findViewById(MResource.getIdByName(mContext,"id", "catalog"));

			holder.catalogLine = view.findViewById(MResource.getIdByName(mContext,"id", "linecatalog"));

			holder.nameText = (TextView) view.findViewById(MResource.getIdByName(mContext,"id", "countryname"));

			holder.codeText = (TextView) view.findViewById(MResource.getIdByName(mContext,"id", "countrycode"));

			view.setTag(holder);

		}

		// A row shows the header only when it is the first row with its key: with keys A, A, B,
		// positions 0 and 2 show it and 1 hides it. The GONE branch is needed because a recycled
		// view may still have the header visible.
		if (position != getPositionForSection((((String[]) countries
				.get(position))[0]))) {
			holder.catalogText.setVisibility(View.GONE);
			holder.catalogLine.setVisibility(View.GONE);
		} else {
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogLine.setVisibility(View.VISIBLE);
			holder.catalogText
					.setText((((String[]) countries.get(position))[0]));
		}
		holder.nameText
				.setText((((String[]) countries.get(position))[1]));
		// The dial code gets a plus sign, so "86" is shown as "+86".
		holder.codeText.setText("+"
				+ (((String[]) countries.get(position))[3]));
		
		return view;
	}

	static class ViewHolder {
		TextView catalogText;
		View catalogLine;
		TextView nameText;
		TextView codeText;
	}
}
