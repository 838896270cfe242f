package com.zaltano.chcredit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享用的网络图片
 */
public class Util {

    /**
     * 下载图片（在子线程里调用）；下载失败时为 null
     */
    public static Bitmap getbitmap(String imageUri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
