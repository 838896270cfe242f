/*
 * Lets the user pick a city and then a utility bill type (water, electricity or gas) to query. On
 * creation it parses a bundled province/city XML resource into a list of provinces, each holding
 * its cities, and hands that whole list to a city-picking screen. A broadcast with action
 * "cityname" then brings back the chosen city: its name is read from the application singleton,
 * and its pay projects arrive in the intent extras and refill the grid. Tapping a grid item stores
 * the project id and a type code on the application singleton, then opens the type screen with
 * that item.
 */
package com.zaltano.chcredit.activity.Query;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.adapter.QueryUtileTypeGirdAdapter;
import com.zaltano.chcredit.bean.CityNewDto;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.bean.ProvincedNewDto;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.ViewUtils;
import com.zaltano.chcredit.view.NoScrollGridView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 各类水电气费
 * 查询
 */
public class QueryNewUtilsActivity extends BaseActivity {
    private LinearLayout ll_query_city, ll_type;
    private TextView tv_new_cityname;
    private SignRecive signReceive;
    /**
     * Filled once by initRisks, then sent whole to the city picker as a serializable extra.
     */
    private ArrayList<ProvincedNewDto> listProvincedNewDto;
    private NoScrollGridView gridView;
    private QueryUtileTypeGirdAdapter queryUtileGirdAdapter;
    /**
     * The adapter holds this same list object, so the receiver changes it in place with clear and
     * addAll instead of assigning a new list.
     */
    private ArrayList<CityProvideDto> listProvideDto1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_new_utils);
        init();
    }

    public void init() {
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        regisReceive();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.commonListBak);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must exist before the adapter is built below, because the adapter keeps this list.
        listProvideDto1 = new ArrayList<CityProvideDto>();
        tv_new_cityname = (TextView) findViewById(R.id.tv_new_cityname);
        // Created before initRisks runs, because initRisks appends provinces to it.
        listProvincedNewDto = new ArrayList<ProvincedNewDto>();
        initRisks();
        // Prints every parsed province and its cities to standard output.
        for (int i = 0; i < listProvincedNewDto.size(); i++) {
            System.out.println("-------------------" + listProvincedNewDto.get(i).getProvinceName() + "====" + listProvincedNewDto.get(i).getProvinceId());
            for (int j = 0; j < listProvincedNewDto.get(i).getListCityNewDto().size(); j++) {
                System.out.println("------------------------city-------" + listProvincedNewDto.get(i).getListCityNewDto().get(j).getCityName() + "--------------" + listProvincedNewDto.get(i).getListCityNewDto().get(j).getCityId());

            }
        }
        ll_query_city = (LinearLayout) findViewById(R.id.ll_query_city);
        ll_query_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent myIntent = new Intent(QueryNewUtilsActivity.this, QueryNewCityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listProvincedNewDto", listProvincedNewDto);
                    myIntent.putExtras(bundle);
                    startActivity(myIntent);

                }

            }
        });
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // The displayed text still equals the placeholder until a city broadcast
                    // replaces it, so the toast only shows while no city has been chosen;
                    // otherwise the tap does nothing.
                    if (tv_new_cityname.getText().toString().equals("选择城市")) {
                        Toast.makeText(QueryNewUtilsActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        queryUtileGirdAdapter = new QueryUtileTypeGirdAdapter(QueryNewUtilsActivity.this, listProvideDto1);
        gridView.setAdapter(queryUtileGirdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A project name other than the three listed below leaves uType at whatever value
                // it held before.
                MyApplication.getInstance().typeid = listProvideDto1.get(position).getPayProjectId();
                if (listProvideDto1.get(position).getPayProjectName().equals("水费")) {
                    MyApplication.getInstance().uType = "001";
                } else if (listProvideDto1.get(position).getPayProjectName().equals("电费")) {
                    MyApplication.getInstance().uType = "002";
                } else if (listProvideDto1.get(position).getPayProjectName().equals("燃气费")) {
                    MyApplication.getInstance().uType = "003";
                }

                Intent myIntent = new Intent(QueryNewUtilsActivity.this, QueryNewTypeActivity.class);
                Bundle bundle = new Bundle();
                // The item is passed through a cast to Serializable so it can go into the bundle.
                bundle.putSerializable("CityProvideDto", (Serializable) listProvideDto1.get(position));
                myIntent.putExtras(bundle);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Walks the parser's event stream one event at a time. A start tag at depth 2 begins a new
     * province with an empty city list, and a start tag at depth 3 builds a city. The matching end
     * tags append the city to the current province and the province to the list. For example,
     * root, then province, then city gives depths 1, 2 and 3. Elements at depth 1 or deeper than 3
     * are ignored.
     */
    private void initRisks() {
        // These first objects are replaced by the depth 2 and depth 3 start tags before anything
        // is added.
        ProvincedNewDto provincedNewDto = ProvincedNewDto.obtain();
        CityNewDto cityNewDto = CityNewDto.obtain();

        XmlResourceParser parser = getResources().getXml(R.xml.province);
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    if (parser.getDepth() == 2) {
                        ArrayList<CityNewDto> listCityNewDto = new ArrayList<CityNewDto>();
                        provincedNewDto = ProvincedNewDto.obtain();
                        provincedNewDto.setProvinceId(parser.getAttributeValue(null, "ProvinceId"));
                        provincedNewDto.setProvinceName(parser.getAttributeValue(null, "ProvinceName"));
                        provincedNewDto.setListCityNewDto(listCityNewDto);
                    }
                    if (parser.getDepth() == 3) {
                        cityNewDto = CityNewDto.obtain();
                        cityNewDto.setCityId(parser.getAttributeValue(null, "CityId"));
                        cityNewDto.setCityName(parser.getAttributeValue(null, "CityName"));

                    }
                }
                // This is a separate check, not an else, because the start and end of an element
                // such as an empty city tag come as separate events.
                if (parser.getEventType() == XmlResourceParser.END_TAG) {
                    if (parser.getDepth() == 2) {
                        listProvincedNewDto.add(provincedNewDto);
                    }
                    if (parser.getDepth() == 3) {
                        provincedNewDto.getListCityNewDto().add(cityNewDto);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed whether parsing finished or failed.
            parser.close();
        }
    }

    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cityname");
        // Passing a permission means only senders that hold it can deliver this broadcast.
        registerReceiver(signReceive, filter, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
    }

    class SignRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cityname")) {
                // Once a city has arrived, the type row is hidden.
                ll_type.setVisibility(View.GONE);
                tv_new_cityname.setText(MyApplication.getInstance().cityName);
                Bundle bundle = intent.getExtras();
                // The list is cleared first, so an intent with no extras leaves the grid empty.
                listProvideDto1.clear();
                if (bundle != null) { // a city the service does not serve comes without a list
                    // Expects an ArrayList of CityProvideDto under this key. The cast is
                    // unchecked.
                    listProvideDto1.addAll((ArrayList<CityProvideDto>) bundle.getSerializable("listProvideDto1"));
                }
                // Without this call the grid keeps showing the old items.
                queryUtileGirdAdapter.notifyDataSetChanged();
            }
        }
    }


}
