/*
 * Shows CreditRecordDto entries as rows of four text fields from the query_postlist layout.
 * getCount and getItem read the shared list directly. getView builds a row and caches its
 * TextViews in a ViewHolder only when the list passes no recycled row, then copies the item's
 * values into those views on every call.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.CreditRecordDto;

import java.util.ArrayList;

/**
 * 使用Adapter的步骤：
  1、继承BaseAdapter抽象类，实现四个必须要实现的方法
   2, 创建构造函数带两个参数的构造函数
 他们的作用如下：

    getCount()：获取数据集的条数
    getItem(int arg0)：获取指定索引对应的数据项
    getItemId(int arg0)：获取指定字段对应的ID
    getView(int arg0, View arg1, ViewGroup arg2)：每个子项被显示的时候调用
   在getView(int arg0, View arg1, ViewGroup arg2)方法中，第一个参数arg0为索引，arg1为适配器中的视图标示，arg2为在适配器中的ViewGroup标示。
   
 
 */

public class QueryPostAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared with the caller rather than copied, so the list must be refreshed after it changes
	 * size, or getView may index past its end.
	 */
	private ArrayList<CreditRecordDto> items;
	
	//2构造函数，两个参数
	public QueryPostAdapter(Context context,ArrayList<CreditRecordDto> items){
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
		// Ids equal positions, e.g. position 0 gives id 0, so they are not stable across changes
		// to the list.
		return position;
	}
	
	/**
	 * 6此处是核心的方法
	 * 	每个子项被显示的时候调用
	 */
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			
			convertView = inflater.inflate(R.layout.query_postlist, null);
			holder = new ViewHolder();
			holder.tv_history_reason =(TextView) convertView.findViewById(R.id.tv_history_reason);
			holder.tv_history_statue =(TextView) convertView.findViewById(R.id.tv_history_statue);
			holder.tv_history_date =(TextView) convertView.findViewById(R.id.tv_history_date);
			holder.fw =(TextView) convertView.findViewById(R.id.fw);			
			// The tag carries the cached views to later calls, where this row comes back as
			// convertView.
			convertView.setTag(holder);
		}else{
			// The cast holds because every convertView handed back was inflated in the branch
			// above, which always sets a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		// All four setText calls run for both new and recycled rows, so a reused row never keeps
		// the previous item's text.
		holder.tv_history_reason.setText(items.get(position).getXxydw());
		holder.tv_history_statue.setText(items.get(position).getXxnr());
		holder.tv_history_date.setText(items.get(position).getApprovedate());
		holder.fw.setText(items.get(position).getFzvalue());
		return convertView;
	}
	
	//内部类,一系列变量
	private class ViewHolder{
		protected TextView tv_history_reason;
		protected TextView tv_history_statue;
		protected TextView tv_history_date;
		protected TextView fw;
	}

}
