/*
 * Robolectric tests of the launcher's splash screen. On the first launch it shows a three-page
 * intro, and a tap on the last page opens the login screen and clears the first-install flag. On a
 * later launch the pager is hidden and the splash goes straight to login and finishes. With the
 * first-install flag cleared and a saved login, the splash opens MainActivity with the saved
 * LoginDto and refills the in-memory token, phone and score.
 */
package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.MySplashActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.bean.LoginDto;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash: the intro on the first launch, then the login screen or, logged in, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * backend() is called only for its effect; this class does not keep the result.
     */
    @Before
    public void newPhone() {
        backend();
        freshInstall();
    }

    @Test
    public void firstLaunchShowsTheIntroThenLaterLaunchesTheLoginScreen() {
        MySplashActivity splash = splash();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 2 is the last of the three, where the welcome tap is made.
        pager.setCurrentItem(2);
        tap(splash, R.id.ll_logo_welcome);
        next(splash, LoginActivity.class);
        // The default passed is true, so reading false shows that the flag was written.
        assertFalse(SPUtils.getInstance().getBoolean(Constant.ISFISTINSTALL, true));

        MySplashActivity later = splash();
        assertEquals(View.GONE, later.findViewById(R.id.pager).getVisibility());
        next(later, LoginActivity.class);
        assertTrue(later.isFinishing());
    }

    @Test
    public void savedLoginOpensTheTabsWithTheSavedData() {
        // Marks the intro as seen, so the splash skips it.
        SPUtils.getInstance().putBoolean(Constant.ISFISTINSTALL, false);
        logIn("13800138000", "123456");
        // the app starts anew: nothing in memory but the saved login
        MyApplication app = MyApplication.getInstance();
        // The chained assignment nulls all three fields, and score goes to 0, so any value seen
        // afterwards must come from the saved login.
        app.name = app.phone = app.token = null;
        app.score = 0;
        Intent tabs = next(splash(), MainActivity.class);
        LoginDto loginDto = (LoginDto) tabs.getSerializableExtra("loginDto");
        assertEquals("张三", loginDto.getLoginBasicInfoDto().getName());
        assertEquals(105.0, loginDto.getLoginCreditInfoDto().getScore(), 0);
        // The token is compared with the one logIn saved rather than with a literal.
        assertEquals(SPUtils.getInstance().getString(Constant.TOKEN, ""), app.token);
        assertEquals("13800138000", app.phone);
        // A delta of 0 demands the exact score, 105.0, restored from the saved data.
        assertEquals(105.0, app.score, 0);
    }
}
