// Stand-in for the JPush SDK's push settings (cn.jpush.android), kept in memory. The user, session
// and login come from a push server's login, and the report flags from its replies; there is no
// such server here, so they are 0 and no report is due.
package cn.jpush.android;

import android.content.Context;

public class PushConfig {
    private static String cachedAppKey = "";
    private static int stopState;
    private static int maxNotificationCount = 5;
    private static String alias, windowStart, windowEnd, disabledDays;
    private static boolean clockEnabled;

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
        return cachedAppKey;
    }

    public static void clearCachedData() {
        cachedAppKey = "";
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
        windowStart = start;
        windowEnd = end;
    }

    public static void setMaxNotificationCount(Context context, int count) {
        maxNotificationCount = count;
    }

    public static int getMaxNotificationCount(Context context) {
        return maxNotificationCount;
    }

    public static void setAlias(Context context, String value) {
        alias = value;
    }

    public static void setDisabledDays(Context context, String days) {
        disabledDays = days;
    }

    public static void setClockEnabled(Context context, boolean enabled) {
        clockEnabled = enabled;
    }
}
