/*
 * Tests the phone-and-password login through to the tab host and the first tab. It also covers
 * refusals for an empty field and a wrong password, and a password reset by SMS code. Each test
 * gets a new backend and a fresh install. Success is judged by stored preferences, application
 * fields, tab content and toasts.
 */
package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeNewMainActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.activity.login.FindWordActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The login screen with phone and password, to the four tabs; the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;

    @Before
    public void newPhone() {
        backend = backend();
        freshInstall();
    }

    @Test
    public void phoneAndPasswordOpenTheFourTabsAndTheHome() {
        Intent intent = logIn("13800138000", "123456");
        // Login stores the backend's whole reply as JSON; the user's name sits under
        // data.basicInfo.
        String saved = SPUtils.getInstance().getString(Constant.loginInfo, "");
        assertEquals("张三", JSON.parseObject(saved).getJSONObject("data").getJSONObject("basicInfo").getString("name"));
        // The default of false makes this pass only when true was actually saved.
        assertTrue(SPUtils.getInstance().getBoolean(Constant.ISLOGIN, false));
        // The token in preferences and the one in memory must agree, since requests use the
        // application's copy.
        assertEquals(SPUtils.getInstance().getString(Constant.TOKEN, ""), MyApplication.getInstance().token);
        assertEquals("zhangsan@example.com", MyApplication.getInstance().Email);

        MainActivity main = open(MainActivity.class, intent);
        TabHost tabs = main.getTabHost();
        TabHost.TabSpec me = shadowOf(tabs).getSpecByTag("4");
        TextView label = (TextView) shadowOf(me).getIndicatorAsView().findViewById(R.id.text);
        assertEquals("我的诚信", label.getText().toString());
        // Selecting the tab must switch its label to the clicked color.
        tabs.setCurrentTabByTag("4");
        assertEquals(main.getResources().getColor(R.color.tab_text_click), label.getCurrentTextColor());
        assertEquals(MeNewMainActivity.class.getName(), shadowOf(me).getContentAsIntent().getComponent().getClassName());

        // the first tab's screen, as the tab host starts it
        QueryMainActivity home = open(QueryMainActivity.class, shadowOf(shadowOf(tabs).getSpecByTag("1")).getContentAsIntent());
        assertEquals("105", ((TextView) home.findViewById(R.id.tv_query_score)).getText().toString());
        assertEquals("诚信良好", ((TextView) home.findViewById(R.id.tv_query_level)).getText().toString());
        // The score is kept as a double and must be exactly 105.
        assertEquals(105.0, MyApplication.getInstance().score, 0);
        assertEquals("http://203.0.113.10:8080/resources/app/ExampleApp.apk", MyApplication.getInstance().Key_Down_Url);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800138000");
        // The password is still empty, so the tap shows a dialog instead of sending a request.
        tap(login, R.id.ll_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(login, R.id.et_login_password, "654321");
        assertEquals("用户名或密码错误", tapForToast(login, R.id.ll_login));
        // The refused login must not open the tabs.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_findword);
        FindWordActivity find = opened(login, FindWordActivity.class);
        type(find, R.id.et_find_phone, "13900139000");
        tap(find, R.id.tv_find_code);
        String code = smsCode(backend, "13900139000");
        // A wrong code is tried first, so the reset must be refused before the real code is
        // entered.
        type(find, R.id.et_find_code, "000000");
        type(find, R.id.et_find_newword, "abc123");
        assertEquals("验证码错误", tapForToast(find, R.id.ll_regis_fin));
        type(find, R.id.et_find_code, code);
        assertEquals("密码已重置，请用新密码登录", tapForToast(find, R.id.ll_regis_fin));
        assertTrue(find.isFinishing());
        // logIn fails unless MainActivity starts, so this proves the new password was stored.
        logIn("13900139000", "abc123");
    }

    @Test
    public void newPasswordWithAnAmpersandIsKeptWhole() {
        FindWordActivity find = Robolectric.buildActivity(FindWordActivity.class).setup().get();
        type(find, R.id.et_find_phone, "13900139000");
        tap(find, R.id.tv_find_code);
        type(find, R.id.et_find_code, smsCode(backend, "13900139000"));
        // & separates fields and + stands for a space in form encoding, so the password would be
        // split or changed unless the app encodes it.
        type(find, R.id.et_find_newword, "ab&c+12");
        assertEquals("密码已重置，请用新密码登录", tapForToast(find, R.id.ll_regis_fin));
        logIn("13900139000", "ab&c+12");
    }
}
