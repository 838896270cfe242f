package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.QueryyouhuiActivity;
import com.zaltano.chcredit.activity.Query.QueryAnalyseActivity;
import com.zaltano.chcredit.activity.Query.QueryKnowScoreActivity;
import com.zaltano.chcredit.activity.Query.QueryNumberActivity;
import com.zaltano.chcredit.activity.Query.QueryPolicyWebView;
import com.zaltano.chcredit.bean.CreditChartsDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The score explanation, the trend chart, the policy page and the offers page. */
@RunWith(RobolectricTestRunner.class)
public class CreditToolsTest {

    @Before
    public void standIn() {
        backend();
    }

    @Test
    public void scoreExplanationShowsTheLevelAndLeadsOn() {
        // the home keeps the score of the login reply
        JSONObject reply = login("13900139000", "654321");
        MyApplication.getInstance().score = reply.getJSONObject("data").getJSONObject("creditInfo").getDoubleValue("score");
        QueryKnowScoreActivity screen = Robolectric.setupActivity(QueryKnowScoreActivity.class);
        assertEquals("当前诚信分数：85.0", text(screen, R.id.tv_know_score));
        assertEquals("当前诚信等级：失信预警", text(screen, R.id.tv_know_dj));
        tap(screen, R.id.ll_know_up);
        assertEquals(QueryNumberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendChartShowsEachMonthsChange() {
        login("13800138000", "123456");
        // what the home fetches and hands on
        JSONObject data = JSON.parseObject(CiInfoHttpConnect.sendPublicPost(
                HttpParamss.getSuperParams("http://203.0.113.10:38082/api/getCreditCharts"))).getJSONObject("data");
        ArrayList<CreditChartsDto> months = new ArrayList<CreditChartsDto>();
        JSONArray charts = data.getJSONArray("creditCharts");
        for (int i = 0; i < charts.size(); i++) {
            CreditChartsDto month = CreditChartsDto.obtain();
            month.setMonthX(charts.getJSONObject(i).getString("monthX"));
            month.setScoreY(charts.getJSONObject(i).getIntValue("scoreY"));
            month.setDifferenceValue(charts.getJSONObject(i).getString("differenceValue"));
            months.add(month);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryAnalyseActivity.class);
        intent.putExtra("year", data.getString("year"));
        intent.putExtra("listCreditChartsDto", months);
        QueryAnalyseActivity screen = Robolectric.buildActivity(QueryAnalyseActivity.class, intent).setup().get();
        assertEquals("2017", text(screen, R.id.tv_query_year));
        assertEquals("0", text(screen, R.id.tv_query_table1));
        assertEquals("2", text(screen, R.id.tv_query_table2));
        assertEquals("-3", text(screen, R.id.tv_query_table3));
        assertEquals("6", text(screen, R.id.tv_query_table4));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_query_table5).getVisibility());
    }

    @Test
    public void policyPageComesFromThePolicyHost() {
        QueryPolicyWebView screen = Robolectric.setupActivity(QueryPolicyWebView.class);
        assertEquals("政策法规", text(screen, R.id.commonListTitle));
        String url = shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("http://www.policy.example/pamphlet.html", url);
        // the page the WebView loads from there
        assertTrue(CiInfoHttpConnect.sendPublicFirst(screen, url).contains("社会信用体系建设规划纲要"));
    }

    @Test
    public void offersPageComesFromTheStandIn() {
        QueryyouhuiActivity offers = Robolectric.setupActivity(QueryyouhuiActivity.class);
        String url = shadowOf((WebView) offers.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(CiInfoHttpConnect.sendPublicFirst(offers, url).contains("优惠活动"));
    }
}
