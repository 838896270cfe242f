package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankAttentOnlineActivity;
import com.zaltano.chcredit.activity.Bank.BankMainActivity;
import com.zaltano.chcredit.activity.Bank.BankServiceActivity;
import com.zaltano.chcredit.activity.Bank.BankWaterActivity;
import com.zaltano.chcredit.activity.Me.MeBankCarActivity;
import com.zaltano.chcredit.activity.Me.MeMyInformationActivity;
import com.zaltano.chcredit.activity.Me.MeMyPostActivity;
import com.zaltano.chcredit.activity.Me.MeRecomdActivity;
import com.zaltano.chcredit.activity.Me.QueryyouhuiActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's entries to the bank cards, my information, reports, recommend, offers, 诚信卡 and services. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    @Before
    public void newPhone() {
        backend();
        freshInstall();
    }

    /** Logs in on the login screen: the tab-1 home the tabs show. */
    public static QueryMainActivity home(String mobile, String password) {
        MainActivity main = open(MainActivity.class, logIn(mobile, password));
        return open(QueryMainActivity.class, shadowOf(shadowOf(main.getTabHost()).getSpecByTag("1")).getContentAsIntent());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        QueryMainActivity home = home("13800138000", "123456");
        int[] ids = {R.id.ll_query_bankcard, R.id.ll_query_myinfo, R.id.ll_query_mypost, R.id.ll_query_recomd,
                R.id.ll_query_youhui, R.id.ll_query_online, R.id.ll_query_service, R.id.ll_query_water};
        Class<?>[] screens = {MeBankCarActivity.class, MeMyInformationActivity.class, MeMyPostActivity.class, MeRecomdActivity.class,
                QueryyouhuiActivity.class, BankAttentOnlineActivity.class, BankServiceActivity.class, BankWaterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(home, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        tap(home, R.id.ll_query_bankmain);
        Intent bank = next(home, BankMainActivity.class);
        assertEquals("张三", ((LoginBasicInfoDto) bank.getSerializableExtra("basicInfoDto")).getName());
        assertEquals("", bank.getStringExtra("creditCardNumber"));
    }

    @Test
    public void offersPageComesFromTheStandIn() {
        QueryyouhuiActivity offers = Robolectric.setupActivity(QueryyouhuiActivity.class);
        String url = shadowOf((WebView) offers.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(CiInfoHttpConnect.sendPublicFirst(offers, url).contains("优惠活动"));
    }
}
