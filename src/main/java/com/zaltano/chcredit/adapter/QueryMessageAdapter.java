package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.QueryMessageDto;

import java.util.ArrayList;

/**
 * Message rows with title, alert text, date, an unread mark, a type icon and a tappable state
 * icon.
 */
public class QueryMessageAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<QueryMessageDto> items;
	
	/**
	 * 对象初始化
	 * @param context
	 * @param items
	 */
	public QueryMessageAdapter(Context context,ArrayList<QueryMessageDto> items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * 获取数量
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
		return position;
	}
	
	/**
	 * 获取列表视图
	 */
	public View getView(final int position,View convertView,ViewGroup parent){
		ViewHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.query_message_item, null);
			holder = new ViewHolder();
			holder.tv_query_date=(TextView) convertView.findViewById(R.id.tv_query_date);
			holder.tv_query_message =(TextView) convertView.findViewById(R.id.tv_query_message);
			holder.tv_query_title =(TextView) convertView.findViewById(R.id.tv_query_title);
			holder.iv_query_read =(ImageView) convertView.findViewById(R.id.iv_query_read);
			holder.iv_state =(ImageView) convertView.findViewById(R.id.iv_state);
			holder.ll_state =(LinearLayout) convertView.findViewById(R.id.ll_state);
			holder.iv_query_type =(ImageView) convertView.findViewById(R.id.iv_query_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_query_message.setText(items.get(position).getAlert());
		holder.tv_query_title.setText(items.get(position).getTitle());
		holder.tv_query_date.setText(items.get(position).getCreateDate());	
		
		// The flag is compared as text. Only the exact string "false" shows the unread mark, and a
		// null flag throws.
		if(items.get(position).getFlag().equals("false")){
			holder.iv_query_read.setVisibility(View.VISIBLE);
		}else{
			holder.iv_query_read.setVisibility(View.GONE);	
			}
		
		// Types "1", "2" and "3" each pick an icon. Any other type sets no icon here, and a null
		// type throws.
		if(items.get(position).getType().equals("1")){
			holder.iv_query_type.setImageDrawable(context.getResources().getDrawable(R.drawable.xitongxiaoxi));//系统消息
		}else if(items.get(position).getType().equals("2")){
			holder.iv_query_type.setImageDrawable(context.getResources().getDrawable(R.drawable.jifenxiaoxi));//积分消息
		}else if(items.get(position).getType().equals("3")){
			holder.iv_query_type.setImageDrawable(context.getResources().getDrawable(R.drawable.chengxingongjianxiaoxi));//诚信共建消息
		}
		
		// The listener is set again on every bind so it captures this row's position, not the one
		// a reused view last showed.
		holder.ll_state.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// State 0 becomes 1, and any other value becomes 0. Either way the "niti"
				// broadcast lets a receiver registered for that action react to the change.
				if(items.get(position).getState()==0){
					items.get(position).setState(1);
					context.sendBroadcast(new Intent("niti"));	
				}else{
					items.get(position).setState(0);
					context.sendBroadcast(new Intent("niti"));	
				}
			}});
		
		// State 0 shows the wxzxiaoxi icon and 1 the xzxiaoxi icon. Any other value hides it.
		if(items.get(position).getState()==0){
			holder.iv_state.setImageDrawable(context.getResources().getDrawable(R.drawable.wxzxiaoxi));
			holder.iv_state.setVisibility(View.VISIBLE);
		}else if(items.get(position).getState()==1){
			holder.iv_state.setImageDrawable(context.getResources().getDrawable(R.drawable.xzxiaoxi));
		}else{
			holder.iv_state.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	//内部类
	private class ViewHolder{
		protected TextView tv_query_date,tv_query_message,tv_query_title;
		protected ImageView iv_query_read,iv_state,iv_query_type;
		protected LinearLayout ll_state;
	}

}
