package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * QQ 分享结果的提示：在界面线程上弹出，可同时记日志
 */
public class Util2 {
    private static final String TAG = "Util2";

    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** logLevel "e" 时另记一条错误日志 */
    public static void toastMessage(final Activity activity, final String message, String logLevel) {
        if ("e".equals(logLevel)) {
            Log.e(TAG, message);
        }
        toastMessage(activity, message);
    }
}
