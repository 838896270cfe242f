// Stand-in for the JPush SDK's device helper (cn.jpush.android.util): the network state from the
// ConnectivityManager, and whether PushService is declared and enabled in the manifest. The push
// connection here holds no wake lock and watches no device events.
package cn.jpush.android.util;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.service.PushService;

public class AndroidUtils {

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** ConnectivityManager's type (1 is Wi-Fi), -1 without a network */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean checkServiceEnabled(Context context) {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context, PushService.class), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void acquireWakeLock(Service service) {
    }

    public static void releaseWakeLock() {
    }

    public static void onServiceCreate(Context context) {
    }

    public static void onServiceDestroy(Context context) {
    }
}
