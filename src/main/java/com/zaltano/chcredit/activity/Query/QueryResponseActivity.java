/*
 * Shows the result of a query: the city and car number from a QueryallDetilDto passed under
 * "queryallDetilDto", and that object's detail list in a ListView through QueryResponseAdapter.
 * The back area in the title bar returns to the previous screen.
 */
package com.zaltano.chcredit.activity.Query;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.QueryResponseAdapter;
import com.zaltano.chcredit.bean.QueryallDetilDto;
import com.zaltano.chcredit.utils.RollProgressbar;

public class QueryResponseActivity extends BaseActivity {
	private TextView tv_response_city;
	private TextView tv_response_number;
	private ListView lv_response;
	private QueryResponseAdapter queryResponseAdapter;
	private QueryallDetilDto queryallDetilDto;
	private RollProgressbar rollProgressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_response);

		init();
	}

	public void init() {
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The dto is read from the extras before any view is filled, because the city, the
			// number and the list all come from it.
			queryallDetilDto = (QueryallDetilDto) bundle.getSerializable("queryallDetilDto");
		}

		tv_response_city = (TextView) findViewById(R.id.tv_response_city);
		tv_response_number = (TextView) findViewById(R.id.tv_response_number);
		// Both header texts are set once here from the dto and are not refreshed afterwards.
		tv_response_city.setText(queryallDetilDto.getCity());
		tv_response_number.setText(queryallDetilDto.getCarno());
		lv_response = (ListView) findViewById(R.id.lv_response);
		// The adapter is given the dto's detail list as it stands; how each row looks is decided
		// in QueryResponseAdapter.
		queryResponseAdapter = new QueryResponseAdapter(this, queryallDetilDto.getListQueryDetilDto());
		lv_response.setAdapter(queryResponseAdapter);
		
	}

}
