// Stand-in for the JPush SDK's logger (cn.jpush.android.util): writes to the Android log. The
// calls without arguments have had their messages taken out, so they write nothing.
package cn.jpush.android.util;

import android.util.Log;

public class Logger2 {

    public static void debug() {
    }

    public static void verbose() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void error() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
