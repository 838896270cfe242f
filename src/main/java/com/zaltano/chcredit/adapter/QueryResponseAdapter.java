/*
 * Turns QueryDetilDto records into rows of the query_response_list layout, with six text fields
 * and a status icon. getView inflates a row and caches its seven views in a ViewHolder tag only
 * when no recycled row is passed. On every call it fills the text fields and picks the icon from
 * the item's handled value. Resources for the icon come from the context passed to the
 * constructor.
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
import com.zaltano.chcredit.bean.QueryDetilDto;

import java.util.ArrayList;

public class QueryResponseAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read live by getCount, getItem and getView, so changes by the caller show after the list is
	 * refreshed.
	 */
	private ArrayList<QueryDetilDto> items;
	
	/**
	 * 
	 * @param context
	 * @param items
	 */
	public QueryResponseAdapter(Context context,ArrayList<QueryDetilDto> items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * 获得数量
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获得对象
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, e.g. position 5 gives id 5.
		return position;
	}
	
	/**
	 * 获得视图
	 */
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.query_response_list, null);
			holder = new ViewHolder();
			holder.tv_response_act=(TextView) convertView.findViewById(R.id.tv_response_act);
			holder.tv_response_area =(TextView) convertView.findViewById(R.id.tv_response_area);
			holder.tv_response_code =(TextView) convertView.findViewById(R.id.tv_response_code);
			holder.tv_response_fen =(TextView) convertView.findViewById(R.id.tv_response_fen);
			holder.tv_response_money =(TextView) convertView.findViewById(R.id.tv_response_money);
			holder.tv_response_date =(TextView) convertView.findViewById(R.id.tv_response_date);
			holder.iv_handle =(ImageView) convertView.findViewById(R.id.iv_handle);
			// The holder with all seven view references rides on the row, so recycled rows skip
			// the lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Texts are set unconditionally, overwriting whatever a recycled row showed for an earlier
		// position.
		holder.tv_response_act.setText(items.get(position).getAct());
		holder.tv_response_area.setText(items.get(position).getArea());
		holder.tv_response_code.setText(items.get(position).getCode());
		holder.tv_response_fen.setText(items.get(position).getFen());
		holder.tv_response_money.setText(items.get(position).getMoney());
		holder.tv_response_date.setText(items.get(position).getDate());		
		// getHandled must not be null, because equals is called on it. Exactly "0" selects
		// R.drawable.wcl, and any other value, such as "1", selects R.drawable.yc. Both branches
		// set an image, so a recycled row always gets the icon for its current item.
		if(items.get(position).getHandled().equals("0")){
			holder.iv_handle.setImageDrawable(context.getResources().getDrawable(R.drawable.wcl));
		}else{
			holder.iv_handle.setImageDrawable(context.getResources().getDrawable(R.drawable.yc));
		}
		return convertView;
	}
	
	//内部类
	private class ViewHolder{
		protected TextView tv_response_act,tv_response_area,tv_response_code,tv_response_fen,tv_response_money,tv_response_date;
		/**
		 * One holder per inflated row, reached later through the row's tag.
		 */
		protected ImageView iv_handle;
	}

}
