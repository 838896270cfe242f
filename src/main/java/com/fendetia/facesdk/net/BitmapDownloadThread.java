/*
 * Fetches and decodes one image on a worker thread. A non-null bitmap is cached by URL as a
 * SoftReference, which memory pressure can clear, and is saved at quality 100. The handler message
 * is sent in every case, carrying null when the stream was missing or could not be decoded, so the
 * receiver must cope with null.
 */
package com.fendetia.facesdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.fendetia.facesdk.common.SuperIDUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 下载图片：放入内存缓存，保存为临时目录下的 type.JPEG，再通过 handler 发出
 */
class BitmapDownloadThread extends Thread {
    final AsyncBitmapLoader loader;
    final String url;
    final Context context;
    final Handler handler;
    final String type;

    BitmapDownloadThread(AsyncBitmapLoader loader, String url, Context context, Handler handler, String type) {
        this.loader = loader;
        this.url = url;
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        InputStream inputStream = loader.getStreamFromURL(url, context);
        Bitmap bitmap = null;
        if (inputStream != null) {
            bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
            SuperIDUtils.saveBitmap(bitmap, type, 100);
        }
        handler.sendMessage(handler.obtainMessage(0, bitmap));
    }
}
