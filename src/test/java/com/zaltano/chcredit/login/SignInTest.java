/*
 * Robolectric tests of QQ and WeChat sign-in, each starting from the backend() and freshInstall()
 * steps run before it. In the QQ test, the login screen opens the binding screen. A wrong SMS code
 * only brings an error toast. The code the backend recorded for the phone leads to MainActivity
 * with the LoginDto, the saved phone and the login flag, and it finishes the login screen. A
 * second QQ tap then goes straight to MainActivity. The WeChat test passes through
 * WXEntryActivity, and the resumed login screen then opens the binding screen with the openId and
 * loadtype "2".
 */
package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.activity.login.LoginBandMessageActivity;
import com.zaltano.chcredit.bean.LoginDto;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtils;
import com.zaltano.chcredit.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** QQ and WeChat sign-in: an account not yet bound is bound on the binding screen, a bound one logs in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Kept from newPhone so the QQ test can read the SMS code the backend recorded for the phone.
     */
    private Backend backend;

    @Before
    public void newPhone() {
        // Runs before each test, so every test gets its own backend and install state.
        backend = backend();
        freshInstall();
    }

    @Test
    public void qqSignInIsBoundToTheAccountOnceThenLogsInDirectly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.ll_login_qq);
        Intent bindIntent = next(login, LoginBandMessageActivity.class);
        // The QQ path sets loadtype to "1", and the WeChat test expects "2", so the binding screen
        // is opened with the account type already recorded.
        assertEquals("1", MyApplication.getInstance().loadtype);
        LoginBandMessageActivity bind = open(LoginBandMessageActivity.class, bindIntent);
        type(bind, R.id.et_band_name, "李四");
        type(bind, R.id.et_band_idnumber, "320102198511230027");
        type(bind, R.id.phone, "13900139000");
        tap(bind, R.id.tv_bind_code);
        // A wrong code is typed first, and the real one is read only after the send tap, because
        // the backend must have issued it.
        type(bind, R.id.phone_code, "000000");
        String code = smsCode(backend, "13900139000");
        assertEquals("验证码错误", tapForToast(bind, R.id.ll_band_fin));
        type(bind, R.id.phone_code, code);
        tap(bind, R.id.ll_band_fin);
        // The intent that opens MainActivity carries the signed-in user as the Serializable extra
        // "loginDto".
        LoginDto loginDto = (LoginDto) next(bind, MainActivity.class).getSerializableExtra("loginDto");
        assertEquals("李四", loginDto.getLoginBasicInfoDto().getName());
        assertEquals("13900139000", MyApplication.getInstance().phone);
        assertTrue(SPUtils.getInstance().getBoolean(Constant.ISLOGIN, false));
        // the binding's "loginout" closes the login screen under it
        assertTrue(login.isFinishing());

        // A new login screen after the binding: this time QQ must lead to MainActivity without the
        // binding screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again, R.id.ll_login_qq);
        next(again, MainActivity.class);
    }

    @Test
    public void weChatSignInTradesItsCodeAndAsksToBind() {
        // The controller is kept, not just the activity, so the test can pause and resume the
        // login screen around WXEntryActivity.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        tap(controller.get(), R.id.ll_login_wx);
        // WeChat answers through the app's WXEntryActivity, over the login screen
        Intent reply = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // The login screen is paused while WXEntryActivity handles the reply, which must finish at
        // once, and the bind screen is expected only after the resume.
        controller.pause();
        assertTrue(open(WXEntryActivity.class, reply).isFinishing());
        controller.resume();
        Intent bindIntent = next(controller.get(), LoginBandMessageActivity.class);
        // The openId from the exchanged WeChat code is passed to the binding screen as an extra.
        assertEquals("oWx1d2Fh3Kc9mPq7Rt5Uv8Yz0Ab", bindIntent.getStringExtra("openId"));
        assertEquals("2", MyApplication.getInstance().loadtype);
    }
}
