/*
 * Lists SuperHistoryDto records as rows of the super_historlist layout, showing name, reason,
 * status and update date. getView inflates and caches the four TextViews in a ViewHolder only when
 * the list passes no recycled row. On every call it rebinds all four texts and may give the name
 * view a background picked by matching the name. getCount and getItem read the caller's list
 * directly.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.SuperHistoryDto;

import java.util.ArrayList;

/**
 * 使用Adapter的步骤：
  1、继承BaseAdapter抽象类，实现四个必须要实现的方法
 他们的作用如下：

    getCount()：获取数据集的条数
    getItem(int arg0)：获取指定索引对应的数据项
    getItemId(int arg0)：获取指定字段对应的ID
    getView(int arg0, View arg1, ViewGroup arg2)：每个子项被显示的时候调用
   在getView(int arg0, View arg1, ViewGroup arg2)方法中，第一个参数arg0为索引，arg1为适配器中的视图标示，arg2为在适配器中的ViewGroup标示。
   
  2、定义适配器的构造方法，传入数据集和上下文
 
 
 */

public class SuperHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so its current size is what getCount reports each time the list asks.
	 */
	private ArrayList<SuperHistoryDto> items;
	
	//2构造函数，两个参数
	public SuperHistoryAdapter(Context context,ArrayList<SuperHistoryDto> items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;//将数据绑定到该成员变量上
	}

	/**
	 * 3获取数据集的条数
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 4获取指定索引对应的数据项
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	/**
	 * 5获取指定字段对应的ID
	 */
	@Override
	public long getItemId(int position) {
		// Position is returned as the id, e.g. position 4 gives id 4, so ids change if earlier
		// items are removed.
		return position;
	}
	
	/**
	 * 6此处是核心的方法
	 * 	每个子项被显示的时候调用
	 */
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.super_historlist, null);
			holder = new ViewHolder();
			holder.tv_history_name=(TextView) convertView.findViewById(R.id.tv_history_name);
			holder.tv_history_reason =(TextView) convertView.findViewById(R.id.tv_history_reason);
			holder.tv_history_statue =(TextView) convertView.findViewById(R.id.tv_history_statue);
			holder.tv_history_date =(TextView) convertView.findViewById(R.id.tv_history_date);
			// The tag keeps the looked-up views with the row, so the else branch can reuse them
			// without searching again.
			convertView.setTag(holder);
		}else{
			// Safe to cast only because every convertView seen here was produced by the branch
			// above, which always attaches a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		// All four texts are rewritten on every call, since a recycled row still shows an earlier
		// item.
		holder.tv_history_name.setText(items.get(position).getName());
		holder.tv_history_reason.setText(items.get(position).getReason());
		holder.tv_history_statue.setText(items.get(position).getStatus());
		holder.tv_history_date.setText(items.get(position).getUpdateDate());	
		// getName must not be null, as equals is called on it. Each of three fixed names gets its
		// own background, R.drawable.bz_bg, bz_bg2 or bz_bg3, through separate ifs, and the names
		// differ, so at most one applies.
		if(items.get(position).getName().equals("异议申诉")){
			holder.tv_history_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bz_bg));
		}
		if(items.get(position).getName().equals("守信申报")){
			holder.tv_history_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bz_bg2));
		}
		// The third fixed name maps to bz_bg3. For a name matching none of the three, this method
		// sets no background.
		if(items.get(position).getName().equals("失信举报")){
			holder.tv_history_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bz_bg3));
		}
		return convertView;
	}
	
	//内部类,一系列变量
	private class ViewHolder{
		protected TextView tv_history_name;
		protected TextView tv_history_reason;
		protected TextView tv_history_statue;
		/**
		 * Four plain references, filled once per inflated row and read on every later bind.
		 */
		protected TextView tv_history_date;
	}

}
