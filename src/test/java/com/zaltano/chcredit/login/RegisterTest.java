/*
 * Walks the two-step registration against the backend: the city chooser and identity check, then
 * the terms, SMS code and password. The new account is then used to log in. Refusals are checked
 * through toast text and by confirming that the backend holds no new user.
 */
package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static com.zaltano.chcredit.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeAgreementActivity;
import com.zaltano.chcredit.activity.Query.QueryAnalyseActivity;
import com.zaltano.chcredit.activity.Query.QueryMainActivity;
import com.zaltano.chcredit.activity.login.CityChoseActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.activity.login.RegisActivity;
import com.zaltano.chcredit.activity.login.RegisNextActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import backend.Backend;

/** Registration from the login screen: name and ID number, city, then phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Backend backend;

    @Before
    public void newPhone() {
        backend = backend();
        freshInstall();
    }

    @Test
    public void newUserRegistersAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_regis);
        RegisActivity regis = opened(login, RegisActivity.class);
        // The chooser is built on its own, so its result is handed back to regis by hand with
        // receiveResult.
        tap(regis, R.id.ll_login_location);
        Intent choose = next(regis, CityChoseActivity.class);
        CityChoseActivity city = open(CityChoseActivity.class, choose);
        ExpandableListView list = (ExpandableListView) city.findViewById(R.id.expandableListView);
        list.expandGroup(1);
        // Group 1 is expanded and group 0 is collapsed, so flat position 0 is group 0, position 1
        // is group 1's header, and position 2 is its first child.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));   // 浙江省 > 杭州市
        shadowOf(regis).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("杭州市", ((EditText) regis.findViewById(R.id.et_login_location)).getText().toString());

        type(regis, R.id.et_regis_name, "王五");
        type(regis, R.id.et_regis_idnumber, "33010619900101123X");
        tap(regis, R.id.ll_regis_next);
        RegisNextActivity next = opened(regis, RegisNextActivity.class);
        tap(next, R.id.tv_login_agreement);
        MeAgreementActivity terms = opened(next, MeAgreementActivity.class);
        // The shadow WebView only records the URL it was given, so the page is fetched through the
        // app's HTTP helper and its text checked.
        String page = shadowOf((WebView) terms.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(CiInfoHttpConnect.sendPublicFirst(terms, page).contains("诚信APP服务条款"));
        // Ticks the terms box; without it the final tap is refused, as
        // termsNotAgreedStopsRegistration shows.
        tap(next, R.id.iv_agreement);
        type(next, R.id.phone, "13700137000");
        tap(next, R.id.tv_regis_code);
        // The real code is read from the backend once it has been sent.
        type(next, R.id.phone_code, smsCode(backend, "13700137000"));
        type(next, R.id.password, "qwe789");
        type(next, R.id.againpass, "qwe789");
        assertEquals("注册成功", tapForToast(next, R.id.ll_regis_fin));
        // "fastload" closes the first step too, back to the login screen
        assertTrue(regis.isFinishing());
        // the new user's home opens a credit trend of this year
        QueryMainActivity home = tab("1", QueryMainActivity.class, "13700137000", "qwe789");
        tap(home, R.id.ll_query_analyse);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), next(home, QueryAnalyseActivity.class).getStringExtra("year"));
        // the city chosen is the one the login screen shows
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen shows the city, so the choice was saved beyond the registration
        // screens.
        assertEquals("杭州市", ((TextView) later.findViewById(R.id.tv_login_location)).getText().toString());
    }

    @Test
    public void badIdNumberAndWrongSmsCodeAreRefused() {
        RegisActivity regis = Robolectric.buildActivity(RegisActivity.class).setup().get();
        type(regis, R.id.et_regis_name, "王五");
        // This number differs from the accepted one only in its final check character, so its
        // checksum fails.
        type(regis, R.id.et_regis_idnumber, "330106199001011231");
        assertEquals("身份证号校验不通过", tapForToast(regis, R.id.ll_regis_next));
        // A number that passes the checksum but already belongs to a seeded account.
        type(regis, R.id.et_regis_idnumber, "110101199003074514");
        assertEquals("该身份证号已注册", tapForToast(regis, R.id.ll_regis_next));

        // Starts the second step directly with the extras it reads, skipping the first step.
        Intent intent = new Intent().putExtra("name", "王五").putExtra("idNumber", "33010619900101123X");
        RegisNextActivity next = Robolectric.buildActivity(RegisNextActivity.class, intent).setup().get();
        tap(next, R.id.iv_agreement);
        type(next, R.id.phone, "13700137000");
        tap(next, R.id.tv_regis_code);
        // Waits until a code has been sent, so the wrong code that follows is checked against a
        // real one.
        smsCode(backend, "13700137000");
        type(next, R.id.phone_code, "000000");
        type(next, R.id.password, "qwe789");
        type(next, R.id.againpass, "qwe789");
        assertEquals("验证码错误", tapForToast(next, R.id.ll_regis_fin));
    }

    @Test
    public void termsNotAgreedStopsRegistration() {
        Intent intent = new Intent().putExtra("name", "王五").putExtra("idNumber", "33010619900101123X");
        RegisNextActivity next = Robolectric.buildActivity(RegisNextActivity.class, intent).setup().get();
        type(next, R.id.phone, "13700137000");
        tap(next, R.id.tv_regis_code);
        type(next, R.id.phone_code, smsCode(backend, "13700137000"));
        type(next, R.id.password, "qwe789");
        type(next, R.id.againpass, "qwe789");
        assertEquals("请同意服务条款", tapForToast(next, R.id.ll_regis_fin));
        // The refused tap must not create the account.
        assertNull(backend.store.userByMobile("13700137000"));
        tap(next, R.id.iv_agreement);
        // Once the terms are ticked, the same fields and code are accepted.
        assertEquals("注册成功", tapForToast(next, R.id.ll_regis_fin));
    }
}
