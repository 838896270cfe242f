package com.zaltano.chcredit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Before each test: ends the app's worker threads that the test before left running (an SMS
 * countdown posts for a minute, a screen closes itself a second after a reply), then drops what
 * they posted, so that no screen of the last test runs while this one sets up. The app's threads
 * sleep inside try/catch and post only after a sleep that ends, so an interrupt ends each step
 * without its post.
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
    }
}
