/*
 * Shows a grid of pay units passed in by the caller and reports the one the user taps. The choice
 * is not returned through the intent: its id and name go into the MyApplication singleton and a
 * "dw" broadcast with no extras tells the listener to read them. The screen then closes.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.QueryUtileEmployeGirdAdapter;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.util.ArrayList;

public class QueryNewDWActivity extends BaseActivity{

	private NoScrollGridView gridView;
	private ArrayList<CityProvideDto> listProvideDto1;
	private QueryUtileEmployeGirdAdapter queryUtileGirdAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_dw);
		init();
	}

	public void init() {
		 TextView commonListTitle =(TextView) findViewById(R.id.commonListTitle);
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The list comes from "listProvideDto1" and the title from "type". Without extras, the
		// adapter receives a null list.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			listProvideDto1 =(ArrayList<CityProvideDto>) bundle.getSerializable("listProvideDto1");
			commonListTitle.setText(bundle.getString("type"));
		}
		
		gridView =(NoScrollGridView) findViewById(R.id.gridView); 

		queryUtileGirdAdapter =new QueryUtileEmployeGirdAdapter(QueryNewDWActivity.this,listProvideDto1);
		gridView.setAdapter(queryUtileGirdAdapter); 

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				// Id and name are written to the singleton before the broadcast because the
				// receiver reads them from there as soon as "dw" arrives.
				if (!ViewUtils.isFastClick()){
					MyApplication.getInstance().payUnitId=listProvideDto1.get(position).getPayUnitId();
					MyApplication.getInstance().payUnitName=listProvideDto1.get(position).getPayUnitName();
					
					Intent i =new Intent("dw"); 
					sendBroadcast(i); 
					onBackPressed();
				 
				}
			}
		});
	}
	 
}
