/*
 * Runs the older start screen twice on the same install. The first start shows the intro pager,
 * whose last page leads to login and closes both screens. The second start goes straight to login.
 */
package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.activity.login.SplaseActivity;
import com.zaltano.chcredit.activity.login.logoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older start path, still declared beside the launcher: its intro the first time, then the login. */
@RunWith(RobolectricTestRunner.class)
public class OldStartPathTest {

    @Test
    public void introFirstThenLogin() {
        SplaseActivity first = Robolectric.setupActivity(SplaseActivity.class);
        logoActivity intro = opened(first, logoActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager);
        // Page index 2 is the third page, which holds the welcome button.
        pager.setCurrentItem(2);
        pager.findViewById(R.id.ll_logo_welcome).performClick();
        next(intro, LoginActivity.class);
        assertTrue(first.isFinishing() && intro.isFinishing());
        // A second start skips the intro entirely.
        next(Robolectric.setupActivity(SplaseActivity.class), LoginActivity.class);
    }
}
