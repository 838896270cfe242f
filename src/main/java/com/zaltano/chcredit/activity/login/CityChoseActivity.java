/*
 * Lets the user pick a city grouped by province, then returns the choice to the calling screen.
 * initRisks parses the bundled city XML into listCityServiceDto, and MyExpandableListAdapter reads
 * that list directly to show provinces as groups and cities as children. Tapping a city saves its
 * name and service path through SPUtil, then finishes with result code 1000 and a "location"
 * extra. The activity is portrait-only and untitled, and on API 19+ it uses a translucent, tinted
 * status bar.
 */
package com.zaltano.chcredit.activity.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.CityServiceDto;
import com.zaltano.chcredit.bean.CityServiceitemDto;
import com.zaltano.chcredit.utils.SPUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 选择省市界面
 */
public class CityChoseActivity extends Activity {

    private ExpandableListView expandableListView;
    /**
     * Filled once by initRisks before the adapter is created. Group and child positions index
     * straight into it and its inner lists.
     */
    private List<CityServiceDto> listCityServiceDto;
    private SharedPreferences savaLocationService;
    /**
     * Taken from the launching intent's extras. The value "regisActivity" selects RegisActivity as
     * the result intent's target, and anything else selects LoginActivity.
     */
    private String style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which comes later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.color_333333);
        }
        setContentView(R.layout.city_chose);
        init();
    }

    /**
     * 设置添充status 一样的颜色。
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void init() {
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        savaLocationService = getSharedPreferences("loservice",
                Context.MODE_PRIVATE);
		/*上一界面传过来的值*/
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            style = bundle.getString("style");
        }

        // The list is created before initRisks fills it, and the adapter is built after that, so
        // the first getGroupCount already sees every province.
        listCityServiceDto = new ArrayList<>();
        initRisks();

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // The default arrow is removed because getGroupView draws its own expand icon.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);

        MyExpandableListAdapter myExpandableListAdapter = new MyExpandableListAdapter(
                this);
        expandableListView.setAdapter(myExpandableListAdapter);

        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // The chosen city's name and service path are persisted before the screen
                        // closes.
                        SPUtil.saveLocService(
                                CityChoseActivity.this,
                                listCityServiceDto.get(groupPosition).getListCityServiceitemDto()
                                        .get(childPosition).getCityName(),
                                listCityServiceDto.get(groupPosition).getListCityServiceitemDto()
                                        .get(childPosition).getServicePath());

                        Intent intent = null;
                        // The intent is never started. It only carries the "location" extra back
                        // as the result. The caller gets it with result code 1000 in
                        // onActivityResult.
                        if (style.equals("regisActivity")) {
                            intent = new Intent(CityChoseActivity.this,
                                    RegisActivity.class);
                        } else {
                            intent = new Intent(CityChoseActivity.this,
                                    LoginActivity.class);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "location",
                                listCityServiceDto.get(groupPosition).getListCityServiceitemDto()
                                        .get(childPosition).getCityName());
                        intent.putExtras(bundle);

                        CityChoseActivity.this.setResult(1000, intent);
                        CityChoseActivity.this.finish();
                        return true;
                    }
                });
    }

    /**
     * Builds the province and city tree by tag depth, where the root element is depth 1. A depth-2
     * start tag opens a province and a depth-3 start tag reads one city. The matching end tags add
     * the city to the current province and then add the province to the list. Example: a root
     * holding a Province with ProvinceName "A" and one City with CityName "X" and ServicePath "P"
     * gives one group "A" with child "X". Tags at other depths are ignored.
     */
    private void initRisks() {
        CityServiceDto cityServiceDto = null;
        CityServiceitemDto cityServiceitemDto = null;

        XmlResourceParser xxp = CityChoseActivity.this.getResources().getXml(
                R.xml.city);
        try {
            // The parser starts at START_DOCUMENT and moves one event per pass through next(). On
            // a parse or IO error, the provinces already added stay in the list and the parser is
            // still closed in finally.
            while (xxp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xxp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xxp.getDepth() == 2) {
                        cityServiceDto = CityServiceDto.obtain();
                        cityServiceDto.setProvinceName(xxp.getAttributeValue(null,
                                "ProvinceName"));
                        List<CityServiceitemDto> listCityServiceitemDto = new ArrayList<>();
                        cityServiceDto.setListCityServiceitemDto(listCityServiceitemDto);
                    }
                    if (xxp.getDepth() == 3) {
                        cityServiceitemDto = CityServiceitemDto.obtain();
                        cityServiceitemDto.setCityName(xxp.getAttributeValue(
                                null, "CityName"));
                        cityServiceitemDto.setServicePath(xxp.getAttributeValue(
                                null, "ServicePath"));

                    }
                }
                if (xxp.getEventType() == XmlResourceParser.END_TAG) {
                    // At END_TAG, getDepth equals the depth of the matching start tag, so these
                    // checks pair with the START_TAG branches above.
                    if (xxp.getDepth() == 2) {
                        listCityServiceDto.add(cityServiceDto);
                    }
                    if (xxp.getDepth() == 3) {
                        cityServiceDto.getListCityServiceitemDto().add(cityServiceitemDto);
                    }
                }
                xxp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xxp.close();
        }
    }

    class MyExpandableListAdapter extends BaseExpandableListAdapter {
        Context context;

        public MyExpandableListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listCityServiceDto.get(groupPosition).getListCityServiceitemDto()
                    .get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text is reset. A new row is inflated only when
            // none is offered.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(CityChoseActivity.this).inflate(
                        R.layout.query_car_child, null);
            }
            TextView child = (TextView) view.findViewById(R.id.child);
            child.setText(listCityServiceDto.get(groupPosition).getListCityServiceitemDto()
                    .get(childPosition).getCityName());
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listCityServiceDto.get(groupPosition).getListCityServiceitemDto().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listCityServiceDto.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return listCityServiceDto.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(CityChoseActivity.this).inflate(
                        R.layout.query_car_group, null);
            }
            TextView group = (TextView) view.findViewById(R.id.group);
            group.setText(listCityServiceDto.get(groupPosition).getProvinceName());

            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            // The icon is chosen from isExpanded on every bind, so a recycled group row always
            // matches its current state.
            if (isExpanded) {
                iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.dow));
            } else {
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
