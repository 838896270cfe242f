// Stand-in for the JPush SDK's service restarter (cn.jpush.android.util): starts PushService again.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

public class ServiceRestarter {

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }
}
