/*
 * Tests for the services tab. One taps every tile and checks which screen each one starts, using
 * two arrays matched by index. The other opens the instalment screen, fetches the URL its WebView
 * last loaded and checks the returned HTML for one product row.
 */
package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Steps.backend;
import static com.zaltano.chcredit.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankServiceNewsActivity;
import com.zaltano.chcredit.activity.Bank.HuaFeiActivity;
import com.zaltano.chcredit.activity.Bank.LiuLiangActivity;
import com.zaltano.chcredit.activity.Bank.bank.BankQueryActivity;
import com.zaltano.chcredit.activity.Bank.fenqi.FenQiWebActivity;
import com.zaltano.chcredit.activity.Bank.gongjijin.GongJiJinActivity;
import com.zaltano.chcredit.activity.Bank.jd.JDActivity;
import com.zaltano.chcredit.activity.Bank.jiayouka.JiaYouActivity;
import com.zaltano.chcredit.activity.Bank.shebao.SheBaoActivity;
import com.zaltano.chcredit.activity.Bank.taobao.TaoBaoActivity;
import com.zaltano.chcredit.activity.Bank.zhifubao.ZFBActivity;
import com.zaltano.chcredit.bean.LoginBasicInfoDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class ServicesTabTest {

    @Test
    public void eachTileOpensItsScreen() {
        // The tab is given the same basicInfoDto and empty creditCardNumber extras that the card
        // home takes, so it can be built without a login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankServiceNewsActivity.class);
        intent.putExtra("basicInfoDto", LoginBasicInfoDto.obtain());
        intent.putExtra("creditCardNumber", "");
        BankServiceNewsActivity tab = Robolectric.buildActivity(BankServiceNewsActivity.class, intent).setup().get();
        // tiles and screens pair up by index, so a new tile needs its screen at the same position.
        // For example, tiles[3], llZiDong, must start screens[3], CaptureActivity. A screens array
        // shorter than tiles throws out of bounds.
        int[] tiles = {R.id.liuliang, R.id.huafei, R.id.gongjijin, R.id.llZiDong, R.id.shebao, R.id.wangyin,
                R.id.taobao, R.id.zhifubao, R.id.jingdong, R.id.jiayouka, R.id.fenqi};
        Class<?>[] screens = {LiuLiangActivity.class, HuaFeiActivity.class, GongJiJinActivity.class, CaptureActivity.class,
                SheBaoActivity.class, BankQueryActivity.class, TaoBaoActivity.class, ZFBActivity.class, JDActivity.class,
                JiaYouActivity.class, FenQiWebActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(tab, tiles[i]);
            // getNextStartedActivity removes what it returns, so each pass sees only the activity
            // its own tap started. A tile that starts nothing yields null and fails with a
            // NullPointerException.
            assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void instalmentPageComesFromTheStandIn() {
        // Called only for its effect; the returned backend is not needed here.
        backend();
        FenQiWebActivity screen = Robolectric.setupActivity(FenQiWebActivity.class);
        // The page is fetched from the WebView's last loaded URL through sendPublicFirst, because
        // the shadow WebView renders nothing and only records that URL.
        String page = CiInfoHttpConnect.sendPublicFirst(screen, shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());
        // The cells read in order: product, amount range, allowed terms in months and rate.
        assertTrue(page.contains("<td>消费分期</td><td>600-50000元</td><td>[3, 6, 12]期</td><td>0.6%</td>"));
    }
}
