/*
 * Turns a data-URL style string into a Bitmap by base64-decoding the text after the first comma.
 */
package com.zaltano.chcredit.activity.Bank.bank;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片验证码：把任务状态里 input.value 的 "data:image/...;base64,..." 转成 Bitmap
 */
public class CodeUtils {

    private static CodeUtils codeUtils;

    public static CodeUtils getInstance() {
        // Lazily created single instance; it keeps no state.
        if (codeUtils == null) {
            codeUtils = new CodeUtils();
        }
        return codeUtils;
    }

    public Bitmap createBitmap(String value) {
        // indexOf returns -1 when there is no comma, so the start becomes 0 and the whole string
        // is decoded.
        byte[] bitmapArray = Base64.decode(value.substring(value.indexOf(",") + 1), Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
