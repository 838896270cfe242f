/*
 * Drives the home screen reached through a real login against the in-process backend, which each
 * test rebuilds in @Before. The tests cover the update offer, where each home entry leads and the
 * extras it sends, reading and deleting messages, logout from the Me tab, and a token the backend
 * has expired. Results are read from the intents the screens start, shared preferences, the
 * application singleton and backend state.
 */
package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankAttentOnlineActivity;
import com.zaltano.chcredit.activity.Bank.BankMainActivity;
import com.zaltano.chcredit.activity.Bank.BankServiceActivity;
import com.zaltano.chcredit.activity.Bank.BankWaterActivity;
import com.zaltano.chcredit.activity.Commodity.CommodityMainActivty;
import com.zaltano.chcredit.activity.Me.MeBankCarActivity;
import com.zaltano.chcredit.activity.Me.MeMyInformationActivity;
import com.zaltano.chcredit.activity.Me.MeMyPostActivity;
import com.zaltano.chcredit.activity.Me.MeNewMainActivity;
import com.zaltano.chcredit.activity.Me.MeRecomdActivity;
import com.zaltano.chcredit.activity.Me.MeSettingActivity;
import com.zaltano.chcredit.activity.Me.MeSureQueryPassActivity;
import com.zaltano.chcredit.activity.Me.QueryyouhuiActivity;
import com.zaltano.chcredit.activity.Query.QueryAnalyseActivity;
import com.zaltano.chcredit.activity.Query.QueryCarActivity;
import com.zaltano.chcredit.activity.Query.QueryKnowScoreActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.activity.Query.QueryMessageActivity;
import com.zaltano.chcredit.activity.Query.QueryMessageDetilActivity;
import com.zaltano.chcredit.activity.Query.QueryNewUtilsActivity;
import com.zaltano.chcredit.activity.Query.QueryPolicyWebView;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.bean.QueryMessageDto;
import com.zaltano.chcredit.service.UpdateService;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** The tab-1 home and what it opens, the messages, the Me tab's settings with the logout, an expired token. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Replaced before every test, so seed changes and expired tokens do not carry over.
     */
    private Backend backend;

    @Before
    public void newPhone() {
        backend = backend();
        // Must follow backend(): it clears the cached preferences and resets the static WeChat
        // API, both of which outlive a test.
        freshInstall();
    }

    @Test
    public void newerVersionIsOfferedOnTheHome() {
        // Raised before the home loads, so the version check made during that load already sees a
        // newer version and shows the update dialog.
        backend.store.seed.getJSONObject("versionInfo").put("versionCode", 2);
        tab("1", QueryMainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // Drops services started during login, so the next started service must come from the
        // dialog click.
        shadowOf(app).clearStartedServices();
        inDialog("现在").performClick();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("http://203.0.113.10:8080/resources/app/ExampleApp.apk", update.getStringExtra("Key_Down_Url"));
    }

    @Test
    public void eachEntryOpensItsScreenWithWhatItNeeds() {
        QueryMainActivity home = tab("1", QueryMainActivity.class);
        tap(home, R.id.ll_query_analyse);
        Intent analyse = next(home, QueryAnalyseActivity.class);
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), analyse.getStringExtra("year"));
        // One chart entry per month so far this year, so in March (MONTH 2) the list holds 3
        // entries.
        assertEquals(now.get(Calendar.MONTH) + 1, ((List<?>) analyse.getSerializableExtra("listCreditChartsDto")).size());
        tap(home, R.id.ll_query_car);
        assertFalse(((List<?>) next(home, QueryCarActivity.class).getSerializableExtra("listQueryCarMainDto")).isEmpty());
        tap(home, R.id.ll_query_utiltles);
        assertFalse(((List<?>) next(home, QueryUtiltlesActivity.class).getSerializableExtra("listProvideDto")).isEmpty());
        tap(home, R.id.ll_query_report);
        assertEquals(1, next(home, MeSureQueryPassActivity.class).getIntExtra("flag_Onclick", 0));
        tap(home, R.id.ll_query_scan);
        assertEquals(2, next(home, MeSureQueryPassActivity.class).getIntExtra("flag_Onclick", 0));
        // Parallel to screens: entry i must open screens[i], so both arrays must keep the same
        // length and order, 13 each.
        int[] ids = {R.id.ll_query_message, R.id.ll_query_know, R.id.ll_query_commodity, R.id.ll_query_newutils, R.id.ll_query_policy,
                R.id.ll_query_bankcard, R.id.ll_query_myinfo, R.id.ll_query_mypost, R.id.ll_query_recomd, R.id.ll_query_youhui,
                R.id.ll_query_online, R.id.ll_query_service, R.id.ll_query_water};
        Class<?>[] screens = {QueryMessageActivity.class, QueryKnowScoreActivity.class, CommodityMainActivty.class,
                QueryNewUtilsActivity.class, QueryPolicyWebView.class, MeBankCarActivity.class, MeMyInformationActivity.class,
                MeMyPostActivity.class, MeRecomdActivity.class, QueryyouhuiActivity.class, BankAttentOnlineActivity.class,
                BankServiceActivity.class, BankWaterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(home, ids[i]);
            // Only the target class is checked for these entries, not their extras.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        tap(home, R.id.ll_query_bankmain);
        Intent bank = next(home, BankMainActivity.class);
        assertEquals("张三", ((LoginBasicInfoDto) bank.getSerializableExtra("basicInfoDto")).getName());
        // The card number is sent as an empty string, not left null.
        assertEquals("", bank.getStringExtra("creditCardNumber"));
    }

    @Test
    public void messagesAreReadOpenedAndDeleted() {
        QueryMainActivity home = tab("1", QueryMainActivity.class);
        // The seeded account must begin with unread messages, or this marker would be hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_query_unread).getVisibility());
        QueryMessageActivity messages = open(QueryMessageActivity.class, new Intent());
        final ListView list = (ListView) messages.findViewById(R.id.lv_query_message);
        rows(list, 3);
        tapRow(list, 0);
        QueryMessageDto read = (QueryMessageDto) next(messages, QueryMessageDetilActivity.class).getSerializableExtra("messagedto");
        assertEquals("系统通知", read.getTitle());
        // Switches the list to edit mode, so the following row tap selects a message for deletion
        // rather than opening it.
        tap(messages, R.id.ll_editor);
        tapRow(list, 2);
        tap(messages, R.id.ll_query_delete);
        rows(list, 2);
        messages.onBackPressed();
        // Returning from the list must clear the application's unread flag.
        assertFalse(MyApplication.getInstance().messageFlag);
        // the next login's reply says so too
        assertEquals(View.GONE, tab("1", QueryMainActivity.class).findViewById(R.id.iv_query_unread).getVisibility());
    }

    @Test
    public void messageTappedWhileTheListReloadsOpensTheTappedOne() {
        tab("1", QueryMainActivity.class);
        QueryMessageActivity messages = open(QueryMessageActivity.class, new Intent());
        ListView list = (ListView) messages.findViewById(R.id.lv_query_message);
        rows(list, 3);
        tapRow(list, 2);
        // The backend loses a record after the row tap and before the list reloads. The detail
        // that opens must still be the row that was tapped, even though a reloaded list would have
        // shifted it.
        backend.store.list("pushRecords").remove(0);
        messages.sendBroadcast(new Intent("messageclean"));
        rows(list, 2);
        QueryMessageDto read = (QueryMessageDto) next(messages, QueryMessageDetilActivity.class).getSerializableExtra("messagedto");
        assertEquals("诚信共建", read.getTitle());
    }

    @Test
    public void logoutFromTheMeTabReturnsToLogin() {
        // Tag "4" is the Me tab, which shows the phone number used by the default login in tab().
        MeNewMainActivity me = tab("4", MeNewMainActivity.class);
        assertEquals("13800138000", ((TextView) me.findViewById(R.id.tv_me_phone)).getText().toString());
        tap(me, R.id.ll_me_setting);
        MeSettingActivity setting = open(MeSettingActivity.class, next(me, MeSettingActivity.class));
        tap(setting, R.id.ll_me_back);
        // Confirms the logout dialog.
        inDialog("确定").performClick();
        next(setting, LoginActivity.class);
        // The default of true means this passes only if false was actually stored.
        assertFalse(SPUtils.getInstance().getBoolean(Constant.ISLOGIN, true));
        assertTrue(me.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void tokenTheServerNoLongerKnowsSendsTheUserBackToLogin() {
        QueryMainActivity home = tab("1", QueryMainActivity.class);
        // The token is expired after the home has loaded, so the next request, made by the message
        // list, is the first one the backend refuses.
        backend.store.expire(MyApplication.getInstance().token);
        QueryMessageActivity messages = open(QueryMessageActivity.class, new Intent());
        next(messages, LoginActivity.class);
        assertFalse(SPUtils.getInstance().getBoolean(Constant.ISLOGIN, true));
        // Every open screen must close, not only the one that got the refusal.
        assertTrue(home.isFinishing());
        assertTrue(messages.isFinishing());
    }
}
