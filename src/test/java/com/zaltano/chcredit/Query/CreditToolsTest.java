/*
 * Tests four credit tool screens against the backend: the score explanation and where it leads,
 * the monthly trend chart built from supervision records, and two web pages whose URL and served
 * content are both checked. Most screens are set up directly; the trend chart is reached through
 * the home tab after a fresh install and login.
 */
package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.freshInstall;
import static com.zaltano.chcredit.login.LoginSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.QueryyouhuiActivity;
import com.zaltano.chcredit.activity.Query.QueryAnalyseActivity;
import com.zaltano.chcredit.activity.Query.QueryKnowScoreActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.activity.Query.QueryNumberActivity;
import com.zaltano.chcredit.activity.Query.QueryPolicyWebView;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Backend;

/** The score explanation, the trend chart, the policy page and the offers page. */
@RunWith(RobolectricTestRunner.class)
public class CreditToolsTest {

    /**
     * Kept so that a test can add records to the store before the screens read it.
     */
    private Backend backend;

    @Before
    public void standIn() {
        backend = backend();
    }

    @Test
    public void scoreExplanationShowsTheLevelAndLeadsOn() {
        // the home keeps the score of the login reply
        JSONObject reply = login("13900139000", "654321");
        // The explanation screen reads the score from the application object, so the value from
        // the login reply is copied there first; it is shown as a double, hence 85.0.
        MyApplication.getInstance().score = reply.getJSONObject("data").getJSONObject("creditInfo").getDoubleValue("score");
        QueryKnowScoreActivity screen = Robolectric.setupActivity(QueryKnowScoreActivity.class);
        assertEquals("当前诚信分数：85.0", text(screen, R.id.tv_know_score));
        assertEquals("当前诚信等级：失信预警", text(screen, R.id.tv_know_dj));
        tap(screen, R.id.ll_know_up);
        assertEquals(QueryNumberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendChartShowsThisYearsChangesOfAUsersRecords() {
        // a record of this month on a user with none this year: every month flat but this one
        Calendar now = Calendar.getInstance();
        JSONObject record = new JSONObject();
        record.put("mobile", "13900139000");
        record.put("fzvalue", "-2");
        record.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
        // The record is dated today, so it falls in the current month of the current year's chart.
        backend.store.list("superviseRecords").add(record);
        freshInstall();
        QueryMainActivity home = tab("1", QueryMainActivity.class, "13900139000", "654321");
        tap(home, R.id.ll_query_analyse);
        QueryAnalyseActivity screen = opened(home, QueryAnalyseActivity.class);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(screen, R.id.tv_query_year));
        // Calendar.MONTH is zero-based, hence the + 1.
        int month = now.get(Calendar.MONTH) + 1;
        for (int i = 1; i <= 12; i++) {
            // The twelve month cells are found by resource name, tv_query_table1 to
            // tv_query_table12.
            TextView table = (TextView) screen.findViewById(screen.getResources().getIdentifier("tv_query_table" + i, "id", screen.getPackageName()));
            // Months before this one must show 0, this month must show the record's -2, and later
            // months must be hidden or empty. In May, for instance, cells 1 to 4 read 0, cell 5
            // reads -2 and cells 6 to 12 count as empty.
            assertEquals(i < month ? "0" : i == month ? "-2" : "", table.getVisibility() == View.GONE ? "" : table.getText().toString());
        }
    }

    @Test
    public void policyPageComesFromThePolicyHost() {
        QueryPolicyWebView screen = Robolectric.setupActivity(QueryPolicyWebView.class);
        assertEquals("政策法规", text(screen, R.id.commonListTitle));
        // Robolectric's WebView shadow keeps the last URL passed to loadUrl, so the address can be
        // checked without loading anything.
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
