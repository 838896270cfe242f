/*
 * Fetches a picture over HTTP for sharing and shows short messages from any thread. getbitmap
 * blocks, so it must run off the main thread, while toastMessage posts its toast to the activity's
 * UI thread.
 */
package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享用的网络图片，QQ 分享结果的提示
 */
public class Util {
    private static final String TAG = "Util";

    /**
     * 下载图片（在子线程里调用）；下载失败时为 null
     */
    public static Bitmap getbitmap(String imageUri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUri).openConnection();
            // Connecting and reading each time out after 15 seconds, so a dead server fails within
            // about 30 seconds instead of hanging.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap;
            try {
                // decodeStream gives null when the bytes are not a picture, so a null result
                // covers bad data as well as a failed download.
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // conn is still null when the URL is malformed or opening the connection fails, hence
            // the check; otherwise the connection is released on every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 在界面线程上弹出提示 */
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
