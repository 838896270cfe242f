/*
 * Feeds a grid with one cell per CityProvideDto, showing the pay project name and an icon chosen
 * from that name. getView inflates the query_type_item layout and caches its two views only when
 * no recycled cell is given. It then sets the text and checks the name against fixed strings on
 * every call. The context supplies the icon drawables.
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
import com.zaltano.chcredit.bean.CityProvideDto;

import java.util.ArrayList;

public class QueryUtileTypeGirdAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared with the caller, and indexed by position in getItem and getView.
	 */
	private ArrayList<CityProvideDto> items;
	
	/**
	 * 对象初始化
	 * @param context
	 * @param items
	 */
	public QueryUtileTypeGirdAdapter(Context context,ArrayList<CityProvideDto> items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * 获取对象数量
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取对象
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Returns the index as the id, so position 2 gives id 2.
		return position;
	}
	
	/**
	 * 获取视图
	 */
	public View getView(final int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.query_type_item, null);
			holder = new ViewHolder();
			holder.query_text=(TextView) convertView.findViewById(R.id.query_text);
			holder.query_image =(ImageView) convertView.findViewById(R.id.query_image);
			// The tagged holder lets a recycled cell skip both findViewById calls.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.query_text.setText(items.get(position).getPayProjectName());
		// getPayProjectName must not be null, since equals is called on it. The three checks are
		// separate ifs, but the strings differ, so at most one matches. They map to
		// R.drawable.type1, type2 and type3 in order. This method sets no image for any other
		// name.
		if(items.get(position).getPayProjectName().equals("水费")){
			holder.query_image.setImageDrawable(context.getResources().getDrawable(R.drawable.type1));
		}
		if(items.get(position).getPayProjectName().equals("电费")){
			holder.query_image.setImageDrawable(context.getResources().getDrawable(R.drawable.type2));
		}
		if(items.get(position).getPayProjectName().equals("燃气费")){
			holder.query_image.setImageDrawable(context.getResources().getDrawable(R.drawable.type3));
		}
		
		return convertView;
	}
	
	//内部类
	private class ViewHolder{
		protected ImageView query_image;
		protected TextView query_text;
	}

}
