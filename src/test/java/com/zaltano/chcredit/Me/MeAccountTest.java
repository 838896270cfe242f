/*
 * Tests the account screens: changing the phone number with an SMS code, changing and first
 * setting the query password, the credit report with its mailing, and setting the pay password.
 * Before each test, backend() is started and the first user logs in; the tests read codes and
 * results back from backend.store. The gate helper posts to the query-password verifier and
 * returns its status. enterQueryPassword presses the digits on the password keypad and returns the
 * activity that follows, or null. tapAndWaitForCode requests a code and waits for the screen's
 * answer, and a code is only read from the store after it has been requested.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeMakeQueryActivity;
import com.zaltano.chcredit.activity.Me.MePassWordSetting;
import com.zaltano.chcredit.activity.Me.MePhoneActivity;
import com.zaltano.chcredit.activity.Me.MeQueryWordReplaceActivity;
import com.zaltano.chcredit.activity.Me.MeSureQueryPassActivity;
import com.zaltano.chcredit.activity.Query.QueryMyPostActivity;
import com.zaltano.chcredit.activity.Query.SetPayPassActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeAccountTest {
    private Backend backend;

    @Before
    public void logIn() {
        backend = backend();
        login("13800138000", "123456");
    }

    @Test
    public void newPhoneTakesTheCodeSentToIt() {
        MePhoneActivity screen = Robolectric.setupActivity(MePhoneActivity.class);
        type(screen, R.id.et_me_phone, "13700137000");
        tapAndWaitForCode(screen, R.id.tv_find_code);
        // The code is looked up under the new number, so it exists only because it was requested
        // in the line above.
        type(screen, R.id.et_me_code, backend.store.smsCode("13700137000"));
        assertEquals("修改成功", tapForToast(screen, R.id.ll_me_save));
        // The change must reach both the server's user record, found by the current token, and the
        // phone held by MyApplication.
        assertEquals("13700137000", backend.store.userByToken(MyApplication.getInstance().token).getString("mobile"));
        assertEquals("13700137000", MyApplication.getInstance().phone);
        // The first broadcast the application recorded carries the action "phone".
        assertEquals("phone", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void newPhoneTypedWithASpaceIsKeptWithout() {
        MePhoneActivity screen = Robolectric.setupActivity(MePhoneActivity.class);
        type(screen, R.id.et_me_phone, "13700137000 ");
        tapAndWaitForCode(screen, R.id.tv_find_code);
        // The code is looked up under the number without the trailing space, so the request and
        // the save both used the trimmed number.
        type(screen, R.id.et_me_code, backend.store.smsCode("13700137000"));
        assertEquals("修改成功", tapForToast(screen, R.id.ll_me_save));
        assertEquals("13700137000", MyApplication.getInstance().phone);
    }

    @Test
    public void wrongCodeLeavesThePhone() {
        MePhoneActivity screen = Robolectric.setupActivity(MePhoneActivity.class);
        type(screen, R.id.et_me_phone, "13700137000");
        tapAndWaitForCode(screen, R.id.tv_find_code);
        // This code was never issued, so the save is refused.
        type(screen, R.id.et_me_code, "000000");
        assertEquals("验证码错误", tapForToast(screen, R.id.ll_me_save));
        assertEquals("13800138000", MyApplication.getInstance().phone);
        // The screen stays open after the refusal, and the phone in MyApplication keeps the
        // logged-in number.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void changedQueryPasswordOpensTheReport() {
        MeQueryWordReplaceActivity screen = Robolectric.setupActivity(MeQueryWordReplaceActivity.class);
        type(screen, R.id.et_me_old, "135790");
        type(screen, R.id.et_me_new, "246810");
        assertEquals("重置查询密码成功", tapForToast(screen, R.id.ll_sure));
        // After the change, the new password leads on to QueryMyPostActivity.
        assertEquals(QueryMyPostActivity.class.getName(), enterQueryPassword("246810").getComponent().getClassName());
    }

    @Test
    public void wrongQueryPasswordIsRefused() {
        // A null result means the password screen started nothing after the wrong password.
        assertNull(enterQueryPassword("111111"));
        assertEquals("查询密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** the hub's gate: no query password yet (-22) leads to setting one, then it asks for it (-4) */
    @Test
    public void queryPasswordSetOnceThenAskedFor() {
        // Logs in as the second user, replacing the login made in @Before, because this user has
        // no query password yet.
        login("13900139000", "654321");
        assertEquals("-22", gate());
        MeMakeQueryActivity screen = Robolectric.setupActivity(MeMakeQueryActivity.class);
        type(screen, R.id.et_query_pass, "802468");
        type(screen, R.id.et_query_real, "802468");
        assertEquals("查询密码设置成功", tapForToast(screen, R.id.ll_sure));
        // A successful setting closes the screen. The gate then reports -4, and the new password
        // opens the report.
        assertTrue(screen.isFinishing());
        assertEquals("-4", gate());
        assertEquals(QueryMyPostActivity.class.getName(), enterQueryPassword("802468").getComponent().getClassName());
    }

    @Test
    public void reportShowsTheUserAndGoesByMail() {
        QueryMyPostActivity screen = Robolectric.setupActivity(QueryMyPostActivity.class);
        final TextView name = (TextView) screen.findViewById(R.id.tv_query_name);
        // The report is filled in after the screen is set up, so its fields are read only once the
        // name has arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        assertEquals("张三", name.getText().toString());
        assertEquals("105", text(screen, R.id.tv_query_score));
        assertEquals("浙江省杭州市西湖区文三路100号", text(screen, R.id.residentialAddress));
        assertEquals("北京市东城区", text(screen, R.id.domicilePlace));
        // The report list of this user holds three entries.
        assertEquals(3, ((android.widget.ListView) screen.findViewById(R.id.lv_query_post)).getAdapter().getCount());
        assertEquals("信用报告已发送至zhangsan@example.com", tapForToast(screen, R.id.ll_save));
        // The backend records each mailed report under sentReports. The first entry carries the
        // address shown in the toast.
        assertEquals("zhangsan@example.com", backend.store.list("sentReports").getJSONObject(0).getString("email"));
    }

    @Test
    public void payPasswordTakesTheCodeAndTheIdNumber() {
        MePassWordSetting settings = Robolectric.setupActivity(MePassWordSetting.class);
        tap(settings, R.id.ll_paypwd_seting);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The settings screen passes pwd_flag 1. The default of 0 in getIntExtra makes a missing
        // extra fail the check.
        assertEquals(1, intent.getIntExtra("pwd_flag", 0));
        // The pay password screen is built from the captured intent, so it receives the same
        // pwd_flag.
        SetPayPassActivity screen = Robolectric.buildActivity(SetPayPassActivity.class, intent).setup().get();
        tapAndWaitForCode(screen, R.id.tv_pay_code);
        type(screen, R.id.et_pay_pass, "369258");
        type(screen, R.id.et_pay_idnumber, "110101199003074514");
        // The code is read for the logged-in user's own number, which the screen requested the
        // code for just above.
        type(screen, R.id.et_pay_code, backend.store.smsCode("13800138000"));
        assertEquals("支付密码设置成功", tapForToast(screen, R.id.ll_pay_sure));
        // The pay password is stored on the user record under currencyPassword.
        assertEquals("369258", backend.store.userByMobile("13800138000").getString("currencyPassword"));
    }

    /** what the hub's report tile asks the stand-in first: its status */
    private static String gate() {
        // Builds the request through HttpParamss.getSuperParams, posts it with
        // CiInfoHttpConnect.sendPublicPost, and returns only the status field of the parsed JSON.
        return JSON.parseObject(CiInfoHttpConnect.sendPublicPost(HttpParamss.getSuperParams(
                "http://203.0.113.10:38082/api/queryPasswordVerifiers"))).getString("status");
    }

    /** Types the password on the password screen the hub opens: the screen it goes on to, or null. */
    private static Intent enterQueryPassword(String password) {
        // The keypad screen is started the way the hub starts it, with flag_Onclick set to 3.
        Intent intent = new Intent().putExtra("flag_Onclick", 3);
        final MeSureQueryPassActivity screen = Robolectric.buildActivity(MeSureQueryPassActivity.class, intent).setup().get();
        // The toast count is taken first, so the wait below only counts a toast shown after the
        // digits are pressed.
        final int toasts = ShadowToast.shownToastCount();
        for (char digit : password.toCharArray()) {
            // Each character is pressed as the key whose label matches it in the screen's view
            // tree. For example, "246810" presses six keys in order.
            key(screen.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing means the password was accepted. A new toast means it was refused.
                // Either one ends the wait.
                return screen.isFinishing() || ShadowToast.shownToastCount() > toasts;
            }
        });
        // Returns the activity the screen started, or null when it started none, as on a refusal.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Asks for a code; the screen answers with its countdown or with the server's message. */
    private static void tapAndWaitForCode(final Activity screen, final int id) {
        tap(screen, id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The countdown shows 59 once a code is on its way. Otherwise the toast confirming
                // the sent code ends the wait.
                return text(screen, id).contains("59") || "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
