/*
 * Robolectric test of push start-up and alias setting. The app's start must already have asked for
 * PushService. The helper setAlias calls setAliasAndTags, drains the main looper so the posted
 * answer runs, and returns the code the callback saw. Before the service is created the answer is
 * 6002. After the service is created, started and bound, and once it reports it is connecting, the
 * answer is 0.
 */
package com.zaltano.chcredit.push;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * A one-element array lets the anonymous callback write a result the helper can read.
     */
    private final int[] answer = new int[1];
    private final TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            answer[0] = code;
        }
    };

    private int setAlias(Application app, String alias) {
        // -1 is reset on every call, so a callback that never ran shows up as -1 rather than an
        // earlier answer.
        answer[0] = -1;
        JPushInterface.setAliasAndTags(app, alias, null, callback);
        // setAliasAndTags posts its answer to the main looper, so without idle the callback would
        // not have run yet.
        idle();
        return answer[0];
    }

    @Test
    public void appStartStartsPushWhichConnectsThenAnswersAnAlias() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // before the service runs with its connection up the alias times out (6002), then it is set (0)
        assertEquals(6002, setAlias(app, "13800138000"));
        // Creates the service from the very intent the app started, then delivers one start
        // command with flags 0 and start id 1.
        PushService push = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
        assertNotNull(push.onBind(started));
        // setAliasAndTags answers 0 only while serviceRunning is set and isConnecting is true, so
        // the test waits for the connection first.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PushService.isConnecting();
            }
        });
        assertEquals(0, setAlias(app, "13800138000"));
    }
}
