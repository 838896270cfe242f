/*
 * Lets the user pick a province and then one of its cities, and returns both names to the calling
 * screen. On create, init fills two parallel lists from the province XML resource: listProvice has
 * one map per province, and listCity has one list of city maps per province at the same index.
 * These lists feed a SimpleExpandableListAdapter. A child tap reads both lists at the tapped group
 * and child positions, puts the names into a result Intent with RESULT_OK, and finishes.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 选择省份、城市：省份列表展开为城市，点城市把 provice、cityName 交回打开它的界面
 */
public class GetProviceActivity extends BaseActivity {
	private List<Map<String, String>> listProvice;
	/**
	 * Kept in step with listProvice: entry i holds the cities of province i, which the child-click
	 * handler relies on when it indexes both lists with groupPosition.
	 */
	private List<List<Map<String, String>>> listCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_chose);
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
		listProvice = new ArrayList<Map<String, String>>();
		listCity = new ArrayList<List<Map<String, String>>>();
		// Fills both lists before the adapter below is built on them.
		initRisks();
		ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setAdapter(new SimpleExpandableListAdapter(this,
				listProvice, android.R.layout.simple_expandable_list_item_1, new String[]{"ProvinceName"}, new int[]{android.R.id.text1},
				listCity, android.R.layout.simple_list_item_1, new String[]{"CityName"}, new int[]{android.R.id.text1}));
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.putExtra("provice", listProvice.get(groupPosition).get("ProvinceName"));
				intent.putExtra("cityName", listCity.get(groupPosition).get(childPosition).get("CityName"));
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
		});
	}

	/** 省份（第二层）及其城市（第三层），取自 R.xml.allprovince */
	private void initRisks() {
		XmlResourceParser xrp = getResources().getXml(R.xml.allprovince);
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				// Depth 1 is the root element, so only depth-2 tags (provinces) and deeper tags
				// (cities) become items.
				if (xrp.getEventType() == XmlResourceParser.START_TAG && xrp.getDepth() >= 2) {
					Map<String, String> item = new HashMap<String, String>();
					if (xrp.getDepth() == 2) {
						item.put("ProvinceName", xrp.getAttributeValue(null, "ProvinceName"));
						listProvice.add(item);
						// Every province gets a city list, even an empty one, so the two lists
						// keep the same length.
						listCity.add(new ArrayList<Map<String, String>>());
					} else {
						item.put("CityName", xrp.getAttributeValue(null, "CityName"));
						// A city is added to the last province seen, so in the XML each city must
						// come after its province; a city before any province would index -1.
						listCity.get(listCity.size() - 1).add(item);
					}
				}
				// Moves to the next event; without it the loop would stay on the same event.
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xrp.close();
		}
	}
}
