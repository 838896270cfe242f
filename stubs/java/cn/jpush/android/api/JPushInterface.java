// Stand-in for the JPush SDK's API (cn.jpush.android.api), which no registry serves: init starts
// the project's PushService; setAliasAndTags hands the alias to the push settings while the
// service runs with its connection up (else it answers 6002, timed out), on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.JPushGlobals;
import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
        JPushGlobals.initialized = true;
        context.startService(new Intent(context, PushService.class));
    }

    public static void setAliasAndTags(final Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!JPushGlobals.serviceRunning || !PushService.isConnecting()) {
                    callback.gotResult(6002, alias, tags);
                    return;
                }
                PushConfig.setAlias(context, alias);
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
