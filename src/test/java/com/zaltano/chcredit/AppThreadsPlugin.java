package com.zaltano.chcredit;

import com.zaltano.chcredit.utils.ViewUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Before each test: ends the app's worker threads that the test before left running (an SMS
 * countdown posts for a minute, a screen closes itself a second after a reply), then drops what
 * they posted, so that no screen of the last test runs while this one sets up. The app's threads
 * sleep inside try/catch and post only after a sleep that ends, so an interrupt ends each step
 * without its post. The clock starts again with each test, so the last test's taps are forgotten:
 * else this test's first tap could count as a fast second one.
 */
public class AppThreadsPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 5000;
        boolean alive = true;
        while (alive && System.currentTimeMillis() < end) {
            alive = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                String name = thread.getName();
                if (name.matches("Thread-\\d+") || name.startsWith("OkHttp http")) {
                    thread.interrupt();
                    alive = true;
                }
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowPausedLooper.resetLoopers();
        long never = ReflectionHelpers.getStaticField(ViewUtils.class, "NEVER");
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastClickTime", never);
        ReflectionHelpers.setStaticField(ViewUtils.class, "lastPageTime", never);
    }
}
