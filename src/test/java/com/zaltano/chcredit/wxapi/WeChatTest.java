/*
 * Robolectric tests of the app's WeChat entry and registration and of its share sheet, each
 * starting from backend(). A successful WeChat pay reply, given to WXEntryActivity after login
 * with an order number set, brings both the success toast and the unpaid-order toast, and it
 * starts no activity. The manifest must route WeChat's refresh broadcast to AppRegister. Share
 * taps for QQ and WeChat must report that neither app is installed.
 */
package com.zaltano.chcredit.wxapi;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's entry and registration, and the share sheet over the WeChat and QQ stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Before
    public void standIn() {
        backend();
    }

    @Test
    public void payReplyAsksForDispenseWhichAnUnpaidOrderIsRefused() {
        login("13800138000", "123456");
        // The pending WeChat order number is stored before the pay reply arrives.
        MyApplication.getInstance().setWeiChatOrderNo("3126720190306172932");
        // the reply WeChat hands the app after a payment
        PayResp reply = new PayResp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the Bundle, the form in which WeChat hands a
        // reply to the app's entry activity.
        reply.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        toast("订单未支付，不能出货");
        // showedToast searches every toast shown, so the success toast can appear before the
        // unpaid-order toast checked above.
        assertTrue(ShadowToast.showedToast("支付成功,正在出货"));
        // Null means the entry activity started nothing after the refusal.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void weChatsRefreshBroadcastReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Queries the package manager, so this checks the manifest registration; get(0) is the
        // first receiver that matches.
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        // Called directly; the test passes if onReceive throws nothing.
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }

    @Test
    public void shareSheetReportsThatNeitherAppIsHere() {
        // A bare Activity is enough, because the share sheet needs only an activity and a parent
        // view.
        Activity aboutUs = Robolectric.setupActivity(Activity.class);
        shareTap(aboutUs, R.id.rl_qqZone);
        toast("onComplete: 未安装手机QQ");
        shareTap(aboutUs, R.id.rl_haoyou);
        // getTextOfLatestToast reads only the most recent toast, so this must be the last toast
        // the WeChat-friend tap shows.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        shareTap(aboutUs, R.id.rl_pengyouquan);
        shareTap(aboutUs, R.id.rl_qq);
        // the WeChat shares fetch their image and hand the message to WeChat, which is not here
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of draining the looper and sleeping 50 ms give about a second for the
            // background image fetch to post back.
            idle();
            sleep();
        }
    }

    /** Opens the share sheet as 关于我们 does and taps a target. */
    private static void shareTap(Activity host, int target) {
        // A new popup for every tap, so each target is clicked on a sheet that has just been
        // shown, and getLatestPopupWindow finds it.
        new PopupYDShare(host, host.getWindow().getDecorView(), "", "", "", "").showPop();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(target).performClick();
        idle();
    }

    private static void sleep() {
        // An interrupt becomes an AssertionError, so the test fails instead of carrying on with
        // less waiting.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
