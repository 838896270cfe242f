/*
 * Shows a message as a short toast on the calling thread, with no switch to the main thread, so
 * call it from the main thread.
 */
package com.zaltano.chcredit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
