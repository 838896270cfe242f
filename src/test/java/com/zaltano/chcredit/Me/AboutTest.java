/*
 * Tests for the about screen. One raises the seeded version to 2 before login, then follows the
 * update offer through its confirm dialog into UpdateService. It runs that service by hand, waits
 * for the install intent and opens the downloaded file as a zip to read its version line. The
 * other checks that the hotline row places a call to the shown number.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeAboutActivity;
import com.zaltano.chcredit.service.UpdateService;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void newerVersionOffersTheUpdateWhichDownloadsTheApk() throws Exception {
        // The seed is edited before login so the version check made by the about screen already
        // sees the newer version.
        JSONObject version = backend().store.seed.getJSONObject("versionInfo");
        version.put("versionCode", 2);
        version.put("versionName", "1.1");
        login("13800138000", "123456");
        // The download URL is copied onto the application singleton from the same seed, which is
        // where the update path reads it.
        MyApplication.getInstance().Key_Down_Url = version.getString("downloadUrl");

        MeAboutActivity about = Robolectric.setupActivity(MeAboutActivity.class);
        toast("最新版本1.1  点击更新");
        final Application app = RuntimeEnvironment.getApplication();
        // Clears services started earlier so the next started service can only be the one the
        // update tap asks for.
        shadowOf(app).clearStartedServices();
        tap(about, R.id.ll_me_check);
        inDialog("现在").performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startService calls, so the service is built from the captured
        // intent and started here by hand.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // A one-element array lets the anonymous Callable hand back the intent it found, since it
        // can only capture effectively final locals.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(app).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's data path points at the downloaded file, read as a zip. The first
        // line of its version.properties must carry the raised versionCode.
        ZipFile apk = new ZipFile(new File(install[0].getData().getPath()));
        assertEquals("versionCode=2", new String(apk.getInputStream(apk.getEntry("version.properties")).readAllBytes(),
                StandardCharsets.UTF_8).split("\n")[0]);
        apk.close();
    }

    @Test
    public void hotlineCallsTheNumberShown() {
        backend();
        login("13800138000", "123456");
        MeAboutActivity about = Robolectric.setupActivity(MeAboutActivity.class);
        tap(about, R.id.ll_phone);
        Intent call = shadowOf(about).getNextStartedActivity();
        // ACTION_CALL places the call directly, rather than opening the dialer with the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
