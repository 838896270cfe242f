// Stand-in for the JPush SDK's push settings (cn.jpush.android): the stop state and the most
// notifications shown, kept in memory. The user, session, login and cached app key come from a
// push server's login, the report flags from its replies, and the alias, time window, disabled
// days and clock serve only such a server; there is none here, so those are 0 or empty, no report
// is due, and the settings for the server are not kept.
package cn.jpush.android;

import android.content.Context;

public class PushConfig {
    private static int stopState;
    private static int maxNotificationCount = 5;

    public static Long getUserId() {
        return 0L;
    }

    public static int getSessionId() {
        return 0;
    }

    public static long getDeviceUserId() {
        return 0L;
    }

    /** seconds between heartbeats */
    public static int getHeartbeatInterval() {
        return 300;
    }

    public static int getLoginState(Context context) {
        return 0;
    }

    public static String getCachedAppKey() {
        return "";
    }

    public static void clearCachedData() {
    }

    public static boolean isPeriodicReportDue() {
        return false;
    }

    public static boolean isSystemReportDue() {
        return false;
    }

    public static boolean isTokenReportNeeded() {
        return false;
    }

    public static boolean isRegistrationUpdateNeeded(Context context) {
        return false;
    }

    public static boolean hasRegistrationId(Context context) {
        return false;
    }

    public static boolean isServiceRestartEnabled(Context context) {
        return false;
    }

    /** 1 stopped, 0 running */
    public static void setStopState(Context context, int state) {
        stopState = state;
    }

    public static int getStopState(Context context) {
        return stopState;
    }

    public static void setTimeWindow(Context context, String start, String end) {
    }

    public static void setMaxNotificationCount(Context context, int count) {
        maxNotificationCount = count;
    }

    public static int getMaxNotificationCount(Context context) {
        return maxNotificationCount;
    }

    public static void setAlias(Context context, String value) {
    }

    public static void setDisabledDays(Context context, String days) {
    }

    public static void setClockEnabled(Context context, boolean enabled) {
    }
}
