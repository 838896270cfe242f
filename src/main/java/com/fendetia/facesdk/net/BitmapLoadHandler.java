/*
 * Bound to the main looper, so imageLoad runs on the UI thread whatever thread sent the message.
 * Only what 0 is handled, and its obj is cast to Bitmap and may be null.
 */
package com.fendetia.facesdk.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * 在主线程把加载好的图片（消息 0）交给回调
 */
class BitmapLoadHandler extends Handler {
    final AsyncBitmapLoader loader;
    final AsyncBitmapLoader.ImageCallBack imageCallBack;
    final ImageView imageView;

    BitmapLoadHandler(AsyncBitmapLoader loader, AsyncBitmapLoader.ImageCallBack imageCallBack, ImageView imageView) {
        // The main looper is used rather than the constructing thread's, so this handler can be
        // built on any thread.
        super(Looper.getMainLooper());
        this.loader = loader;
        this.imageCallBack = imageCallBack;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
        }
    }
}
