/*
 * Shows a two-level expandable list built from QueryCarMainDto entries passed in the intent
 * extras. Each group is labelled with its province name and each child with its city name. The
 * inner adapter keeps no copy of the data; it reads the activity's listQueryCarMainDto field
 * directly, so every count and view follows that list. Tapping a child puts that child object into
 * a Bundle under "QueryCarDto" and opens QueryCarDetilActivity with it.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.QueryCarMainDto;
import com.zaltano.chcredit.utils.ViewUtils;

import java.io.Serializable;
import java.util.List;

/** 车    辆*/
public class QueryCarActivity extends BaseActivity{
	
	private ExpandableListView expandableListView;
	private List<QueryCarMainDto> listQueryCarMainDto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_car);
		init();
	}
	
	public void init(){
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			listQueryCarMainDto = (List<QueryCarMainDto>) bundle.getSerializable("listQueryCarMainDto");
		}
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// Removes the default indicator and divider; expansion is shown instead by the iv_logo
		// image that getGroupView sets.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		// The adapter must be attached after listQueryCarMainDto is set, because all its methods
		// read that field.
		MyExpandableListAdapter myExpandableListAdapter = new MyExpandableListAdapter(QueryCarActivity.this);
		expandableListView.setAdapter(myExpandableListAdapter);
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
				// A tap that ViewUtils.isFastClick() reports as fast opens nothing.
				if (!ViewUtils.isFastClick()) {
					Intent intent = new Intent(QueryCarActivity.this,QueryCarDetilActivity.class);
					Bundle bundle = new Bundle();
					// arg2 is the group position and arg3 the child position. The cast fails at
					// runtime if the child object is not Serializable.
					bundle.putSerializable("QueryCarDto",(Serializable) listQueryCarMainDto.get(arg2).getListQueryCarDto().get(arg3));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// Returning true marks the click as handled, even when the fast-click check
				// skipped it.
				return true;
			}
		});
	}
	
	/**
	 * Declared as an inner class so it can reach the activity's list and resources without holding
	 * its own reference to them.
	 */
	class MyExpandableListAdapter extends BaseExpandableListAdapter{
		Context context;
		public MyExpandableListAdapter(Context context) {
			this.context = context;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listQueryCarMainDto.get(groupPosition).getListQueryCarDto().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions, which matches hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
			View view = convertView;
			// A recycled convertView is reused, so only a new row is inflated; its text is then
			// reset on every bind.
			if (convertView == null) {
				view = LayoutInflater.from(QueryCarActivity.this).inflate(R.layout.query_car_child,null);
			}
			TextView child = (TextView) view.findViewById(R.id.child);
			child.setText(listQueryCarMainDto.get(groupPosition).getListQueryCarDto().get(childPosition).getCityName());
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count is the size of the group's own list, so a group with an empty list
			// expands to nothing.
			return listQueryCarMainDto.get(groupPosition).getListQueryCarDto().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listQueryCarMainDto.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return listQueryCarMainDto.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(QueryCarActivity.this).inflate(R.layout.query_car_group,null);
			}
			TextView group = (TextView) view.findViewById(R.id.group);
			group.setText(listQueryCarMainDto.get(groupPosition).getProvinceName());
			ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			// The icon is set on every bind because a recycled row may still show the other
			// state's image.
			if(isExpanded){
				iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.dow));
			}else{
				iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.enter));
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
