// Stand-in for the JPush SDK's API (cn.jpush.android.api), which no registry serves: init starts
// the project's PushService. There is no push server to keep an alias, so setAliasAndTags only
// answers, on the main thread: set (0) while the service runs with its connection up, else 6002
// (timed out).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.JPushGlobals;
import cn.jpush.android.service.PushService;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
        JPushGlobals.initialized = true;
        context.startService(new Intent(context, PushService.class));
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!JPushGlobals.serviceRunning || !PushService.isConnecting()) {
                    callback.gotResult(6002, alias, tags);
                    return;
                }
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
