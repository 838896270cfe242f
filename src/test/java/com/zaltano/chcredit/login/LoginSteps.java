package com.zaltano.chcredit.login;

import static com.zaltano.chcredit.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltano.chcredit.MainActivity;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.MySplashActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** What the start's tests do beyond Steps: a fresh install, the splash, the login screen, a tab. */
public class LoginSteps {

    /**
     * The app as just installed and started: no settings read yet, and the login screen's WeChat
     * API the one of this start (both are kept in static fields, which outlive a test).
     */
    public static void freshInstall() {
        ReflectionHelpers.setStaticField(SPUtils.class, "instance", null);
        LoginActivity.wxApi = MyApplication.getInstance().getWxapi();
    }

    /** The launcher's splash, run through its 3 s. */
    static MySplashActivity splash() {
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return splash;
    }

    /** Logs in on the login screen with phone and password: the intent it opens the tabs with. */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.ll_login);
        return next(login, MainActivity.class);
    }

    /** Logs in on the login screen and opens the tab the tab host shows under the tag. */
    public static <T extends Activity> T tab(String tag, Class<T> type) {
        return tab(tag, type, "13800138000", "123456");
    }

    /** The same for another user. */
    public static <T extends Activity> T tab(String tag, Class<T> type, String phone, String password) {
        MainActivity main = open(MainActivity.class, logIn(phone, password));
        return open(type, shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
    }

    /** Waits for the SMS code the stand-in sends to the phone: the code, as its owner reads it. */
    public static String smsCode(final Backend backend, final String phone) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store.smsCode(phone) != null;
            }
        });
        return backend.store.smsCode(phone);
    }
}
