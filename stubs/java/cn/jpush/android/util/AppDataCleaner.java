// Stand-in for the JPush SDK's data cleaner (cn.jpush.android.util): when the app key changed,
// the notifications of the old one go.
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.api.NotificationApi;

public class AppDataCleaner {

    public static void clean(Context context) {
        NotificationApi.clearAll(context);
    }
}
