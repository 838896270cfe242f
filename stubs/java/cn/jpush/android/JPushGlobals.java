// Stand-in for the JPush SDK's global state (cn.jpush.android), which no registry serves: the
// flags PushService reads and writes. There is no push server here, so there is no app key.
package cn.jpush.android;

import android.content.Context;

public class JPushGlobals {
    public static String appKey = "";
    public static boolean initialized;
    public static boolean connectThreadEnabled = true;
    public static boolean serviceRunning;
    public static int statusFlag;

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
