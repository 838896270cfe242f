package com.zaltano.chcredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.utils.MyApplication;
import com.zaltano.chcredit.view.DropEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /** A tap on the list's row, a second after the last tap (the lists ignore quicker ones). */
    public static void tapRow(AdapterView<?> list, int position) {
        pause();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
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

    /** Runs the main looper while worker threads finish and its clock goes on, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Waits for a toast with that text. */
    public static void toast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** the text of a TextView, an EditText or a drop-down field, trimmed */
    public static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        CharSequence text = view instanceof DropEditText ? ((DropEditText) view).getText() : ((TextView) view).getText();
        return text.toString().trim();
    }

    public static void waitForText(final Activity screen, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    /** Waits until the list shows that many rows. */
    public static void rows(final AdapterView<?> list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == count;
            }
        });
    }

    public static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    public static Callable<Boolean> finishing(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    public static Callable<Boolean> opensAnother(final Activity from) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        };
    }

    /** Waits until the screen opens another, checks which, and gives its intent. */
    public static Intent next(Activity from, Class<? extends Activity> type) {
        waitFor(opensAnother(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the intent names, started. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen opens the next one, checks which, and starts it with its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    /** the view in the tree that shows the text */
    public static View key(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the view of the latest dialog that shows the text */
    public static View inDialog(String text) {
        return key(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * A red 400x300 picture in the phone's gallery. The external storage is the one of the whole
     * run, as on a phone: Constant.SDCARD_DIR is fixed once.
     */
    public static File galleryPicture() throws IOException {
        File external = new File(Constant.SDCARD_DIR).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        File picture = new File(external, "DCIM/photo.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return picture;
    }
}
