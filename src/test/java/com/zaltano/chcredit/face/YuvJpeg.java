/*
 * Shadows YuvImage so that compressToJpeg produces real JPEG bytes under Robolectric. Each pixel
 * of the requested rectangle is converted from the NV21 buffer to opaque ARGB. The resulting
 * bitmap is then compressed at the given quality into the stream. The method returns whatever
 * Bitmap.compress reports.
 */
package com.zaltano.chcredit.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The JPEG encoder behind YuvImage.compressToJpeg, native code that Robolectric leaves out (its
 * compressToJpeg writes nothing): the NV21 picture turned into RGB by the usual BT.601 formulas
 * and compressed as a bitmap.
 */
@Implements(YuvImage.class)
public class YuvJpeg {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] nv21 = image.getYuvData();
        int width = image.getWidth();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // In NV21 the full-size Y plane comes first, followed by interleaved V,U pairs,
                // with one pair for each 2x2 block. For example, with width 4 and height 2, pixel
                // (3,1) reads luma at index 7 and V,U at indices 8+0+2=10 and 11.
                int chroma = width * image.getHeight() + (y / 2) * width + (x & ~1);
                int luma = nv21[y * width + x] & 0xff;
                int v = (nv21[chroma] & 0xff) - 128;
                int u = (nv21[chroma + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(double value) {
        // Limits the result to 0..255 before the cast truncates it, so 250+1.402*100 gives 255 and
        // 12.7 gives 12.
        return (int) Math.max(0, Math.min(255, value));
    }
}
