/*
 * Fills a list with one row per MeNewBookDto, showing a loaded picture and the book's title,
 * author and preface. The list asks getCount for the number of rows, then calls getView for each
 * visible position. getView inflates and looks up views only when it gets no recycled row. It then
 * writes the item's fields into that row on every call.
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
import com.zaltano.chcredit.bean.MeNewBookDto;
import com.zaltano.chcredit.utils.YDUtil;

import java.util.ArrayList;

public class MeNewBookAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference to the caller's list, so getCount and getView always read its current
	 * contents.
	 */
	private ArrayList<MeNewBookDto> items;
	
	/**
	 * 对象初始化
	 * @param context
	 * @param items
	 */
	public MeNewBookAdapter(Context context,ArrayList<MeNewBookDto> items){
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
		// The id is just the index, so position 3 gives id 3, and ids shift when items are
		// inserted or removed.
		return position;
	}
	
	/**
	 * 获取视图
	 */
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.me_newbook_item, null);
			holder = new ViewHolder();
			holder.iv_me_picture=(ImageView) convertView.findViewById(R.id.iv_me_picture);
			holder.tv_me_title =(TextView) convertView.findViewById(R.id.tv_me_title);
			holder.tv_me_auther =(TextView) convertView.findViewById(R.id.tv_me_auther);
			holder.tv_me_constor =(TextView) convertView.findViewById(R.id.tv_me_constor);
			// Storing the holder as the tag lets a later call that receives this row as
			// convertView skip all four findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}		
		// Every view is rebound on each call, because a recycled row still shows the item it last
		// held.
		YDUtil.setImage(holder.iv_me_picture, items.get(position).getBookimageurl());
		holder.tv_me_auther.setText(items.get(position).getBookauthor());
		holder.tv_me_constor.setText(items.get(position).getBookpreface());
		holder.tv_me_title.setText(items.get(position).getBookname());
		return convertView;
	}
	
	//内部类
	private class ViewHolder{
		protected ImageView iv_me_picture;
		protected TextView tv_me_title,tv_me_auther,tv_me_constor;
	}

}
