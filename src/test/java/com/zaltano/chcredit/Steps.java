package com.zaltano.chcredit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** What the tests do as a user would: start the stand-in, log in, type, tap and wait. */
public class Steps {

    /** the backend stand-in, back at its seed */
    public static Backend backend() {
        Backend backend = Backend.start();
        backend.store.reset();
        return backend;
    }

    /** Logs in through the app's own request and keeps the token as the login screen does. */
    public static JSONObject login(String mobile, String password) {
        String reply = CiInfoHttpConnect.sendPublicPost(HttpParamss.getLoadParams(
                "http://203.0.113.10:38082/api/login", mobile, password, ""));
        JSONObject json = JSON.parseObject(reply);
        if (!"0".equals(json.getString("status"))) {
            return json;
        }
        JSONObject data = json.getJSONObject("data");
        MyApplication app = MyApplication.getInstance();
        app.token = data.getString("token");
        app.phone = data.getJSONObject("basicInfo").getString("mobile");
        app.name = data.getJSONObject("basicInfo").getString("name");
        app.Email = data.getJSONObject("basicInfo").getString("email");
        app.idNumber = data.getJSONObject("basicInfo").getString("idNumber");
        return json;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, a second after whatever came before, as a user taps. */
    public static void tap(Activity activity, int id) {
        pause();
        activity.findViewById(id).performClick();
        idle();
    }

    private static long lastTap;

    /**
     * Lets a second pass since the last tap, so that the screens' double-tap guard takes the next
     * one. The clock starts again with each test while the guard remembers the last test's taps.
     */
    private static void pause() {
        long wait = Math.max(1000, lastTap + 1000 - SystemClock.elapsedRealtime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        lastTap = SystemClock.elapsedRealtime();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while worker threads finish, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Taps the view and waits for the toast that answers the tap: its text. */
    public static String tapForToast(Activity activity, int id) {
        final int before = ShadowToast.shownToastCount();
        pause();
        activity.findViewById(id).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
