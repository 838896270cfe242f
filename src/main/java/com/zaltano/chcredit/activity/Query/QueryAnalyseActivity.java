/*
 * Shows one year of credit chart data: the year and a list of CreditChartsDto entries are read
 * from the intent extras. Each entry fills one of twelve labels with its difference value, green
 * when it parses above zero and yellow otherwise, and adds one point to a twelve-point series.
 * Slots without data get a fixed value and their labels are hidden. The series and twelve empty x
 * labels go to the LineGraphicView, and onBackPressed clears both lists.
 */
package com.zaltano.chcredit.activity.Query;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.bean.CreditChartsDto;
import com.zaltano.chcredit.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class QueryAnalyseActivity extends BaseActivity{
	private String year;
	private ArrayList<CreditChartsDto> listCreditChartsDto;
	private CircularImage circularImage1;
	private TextView tv_query_year;
	private TextView tv_query_table1;
	private TextView tv_query_table2;
	private TextView tv_query_table3;
	private TextView tv_query_table4;
	private TextView tv_query_table5;
	private TextView tv_query_table6;
	private TextView tv_query_table7;
	private TextView tv_query_table8;
	private TextView tv_query_table9;
	private TextView tv_query_table10;
	private TextView tv_query_table11;
	private TextView tv_query_table12;
	/**
	 * The order of the adds below ties list entry i to label i, and therefore to chart point i.
	 */
	private List<TextView> textList;
	/**
	 * Chart series; after init it always holds exactly twelve values.
	 */
	private ArrayList<Double> yList;
	ArrayList<String> xRawDatas;
	LineGraphicView tu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_analyse);
		init();
	}
	
	@SuppressLint("NewApi")
	public void init(){
		circularImage1 = (CircularImage) findViewById(R.id.circularImage1);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			year = bundle.getString("year");
			listCreditChartsDto = (ArrayList<CreditChartsDto>) bundle.getSerializable("listCreditChartsDto");
			System.out.println("-----------------"+year+"-------------"+listCreditChartsDto.size());
		}
		textList = new ArrayList<TextView>();
		tv_query_table1 = (TextView) findViewById(R.id.tv_query_table1);
		tv_query_table2 = (TextView) findViewById(R.id.tv_query_table2);
		tv_query_table3 = (TextView) findViewById(R.id.tv_query_table3);
		tv_query_table4 = (TextView) findViewById(R.id.tv_query_table4);
		tv_query_table5 = (TextView) findViewById(R.id.tv_query_table5);
		tv_query_table6 = (TextView) findViewById(R.id.tv_query_table6);
		tv_query_table7 = (TextView) findViewById(R.id.tv_query_table7);
		tv_query_table8 = (TextView) findViewById(R.id.tv_query_table8);
		tv_query_table9 = (TextView) findViewById(R.id.tv_query_table9);
		tv_query_table10 = (TextView) findViewById(R.id.tv_query_table10);
		tv_query_table11 = (TextView) findViewById(R.id.tv_query_table11);
		tv_query_table12 = (TextView) findViewById(R.id.tv_query_table12);
		textList.add(tv_query_table1);
		textList.add(tv_query_table2);
		textList.add(tv_query_table3);
		textList.add(tv_query_table4);
		textList.add(tv_query_table5);
		textList.add(tv_query_table6);
		textList.add(tv_query_table7);
		textList.add(tv_query_table8);
		textList.add(tv_query_table9);
		textList.add(tv_query_table10);
		textList.add(tv_query_table11);
		textList.add(tv_query_table12);
		
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_query_year = (TextView) findViewById(R.id.tv_query_year);
		tv_query_year.setText(year);
		
		tu =  (LineGraphicView) findViewById(R.id.line_graphic);
		yList = new ArrayList<Double>();
		xRawDatas = new ArrayList<String>();
		
		// The list must hold at most twelve entries, one per label. Each point is getScoreY() -
		// 100 + 20, so a score of 650 gives 570. The difference text must parse as an int. For
		// example, "5" turns the label green, while "0" or "-3" turn it yellow.
		for (int i = 0; i < listCreditChartsDto.size(); i++) {
			yList.add(Double.valueOf(listCreditChartsDto.get(i).getScoreY()-100+20));
			textList.get(i).setText(listCreditChartsDto.get(i).getDifferenceValue());
			if (Integer.parseInt(listCreditChartsDto.get(i).getDifferenceValue())>0) {
				textList.get(i).setBackground(getResources().getDrawable(R.drawable.green));
			} else {
				textList.get(i).setBackground(getResources().getDrawable(R.drawable.yellow));
			}
		}
		// Pads the series to twelve points. With 9 entries, three values of 20 are appended.
		for (int j = 0; j < 12-listCreditChartsDto.size(); j++) {
			yList.add(20d);
		}
		// Hides every label from index size() up to 11, so only slots with data stay visible.
		for (int k = listCreditChartsDto.size(); k < 12; k++) {
			textList.get(k).setVisibility(View.GONE);
		}
		
		// One empty x label for each of the twelve points.
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		xRawDatas.add("");
		
		// The last argument passes the count of real entries, which lets the view tell data points
		// from the padding.
		tu.setData(yList, xRawDatas, 100, 20, listCreditChartsDto.size());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed(), so the lists are emptied as the screen closes.
		yList.clear();
		xRawDatas.clear();
	}
}
