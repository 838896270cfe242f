/*
 * Helpers for face-preview frames. savenv21topic turns a 640x480 NV21 frame into JPEG, decodes and
 * rotates it, and writes it under SDKConfig.PICPATH. Before that, it creates the directory through
 * isFileExist and createSDDir. drawFaceRect scales a detected face box from preview size to canvas
 * size, then draws either corner brackets or a plain outline.
 */
package com.fendetia.facesdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.selvito.androidapi.face.FaceRect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FacesFeatureUtils {
    /**
     * Save the preview frame data as a picture
     */
    public static void savenv21topic(byte[] rawByteArray, int quality, int angle, String name) {
        FileOutputStream fos = null;
        // With an empty name, both helpers target PICPATH itself, so the directory is created only
        // when missing. A failure is only logged.
        if (!isFileExist("")) {
            try {
                createSDDir("");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The size is fixed, so rawByteArray must hold a 640x480 NV21 frame, which is 640*480*3/2
        // = 460800 bytes.
        YuvImage image = new YuvImage(rawByteArray, ImageFormat.NV21, 640, 480, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, 640, 480), 100, baos);
        // The frame is first encoded at quality 100. The quality argument applies only to the
        // final write, after rotation.
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
        bitmap = SuperIDUtils.rotateImage(angle, bitmap);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // name is joined to PICPATH with no separator added.
        String path = SDKConfig.PICPATH + name;
        File file = new File(path);
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the file could not be opened, nothing is written and the caller gets no error.
        if (null != bitmap && null != fos) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the directory with any missing parents. The File is returned whether or not the
     * directory exists.
     */
    public static File createSDDir(String dir) throws IOException {
        // mkdirs runs only when external storage is mounted, and its result is ignored.
        File dirFile = new File(SDKConfig.PICPATH + dir);
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            dirFile.getAbsolutePath();
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(SDKConfig.PICPATH + fileName);
        file.isFile();
        return file.exists();
    }

    /**
     * srcH and srcW are the preview dimensions that face.bound is expressed in. mirror reflects
     * the box vertically, and tracking picks an outline instead of brackets.
     */
    public static void drawFaceRect(Canvas canvas, FaceRect face, int srcH, int srcW, boolean mirror, boolean tracking) {
        if (canvas == null) {
            return;
        }
        int preWidth = 0, preHeight = 0;
        preHeight = srcH;
        preWidth = srcW;

        int canvasHeight = canvas.getHeight();
        int canvasWidth = canvas.getWidth();
        // For example, a 480x640 preview drawn on a 1080x1440 canvas gives both ratios 2.25.
        float heightRatio = (float) canvasHeight / (float) preHeight;
        float widthRatio = (float) canvasWidth / (float) preWidth;

        Paint p = new Paint();
        p.setTextSize(35);
        p.setColor(Color.rgb(255, 203, 15));
        // length is one eighth of the face height, and it serves as both the bracket arm and the
        // outward margin. Stroke width is length/8, but at least 2. For example, a height of 160
        // gives length 20 and stroke 2.
        int length = (face.bound.bottom - face.bound.top) / 8;
        if (length / 8 < 2) {
            p.setStrokeWidth(2);
        } else {
            p.setStrokeWidth((length / 8));
        }

        Rect srcRect = face.bound;
        // face.bound is changed in place, so the caller's FaceRect changes too. Top and bottom are
        // reflected about 640: top 100 and bottom 300 become 340 and 540.
        if (mirror) {
            //The front camera image is reversed
            int top = srcRect.top;
            srcRect.top = 640 - srcRect.bottom;
            srcRect.bottom = 640 - top;


        }
        Rect rect = srcRect;


        if (!tracking) {
            // The margin is added after scaling, so the brackets sit length canvas pixels outside
            // the scaled box.
            float l2 = rect.left * widthRatio - length;
            float r2 = rect.right * widthRatio + length;
            float t2 = rect.top * heightRatio - length;
            float b2 = rect.bottom * heightRatio + length;

            canvas.drawLine(l2, b2, l2, b2 - length, p);
            canvas.drawLine(l2, b2, l2 + length, b2, p);

            canvas.drawLine(r2, b2, r2, b2 - length, p);
            canvas.drawLine(r2, b2, r2 - length, b2, p);

            canvas.drawLine(l2, t2, l2, t2 + length, p);
            canvas.drawLine(l2, t2, l2 + length, t2, p);

            canvas.drawLine(r2, t2, r2, t2 + length, p);
            canvas.drawLine(r2, t2, r2 - length, t2, p);
        } else {
            // In tracking mode rect is drawn without the width and height ratios, so it stays in
            // preview coordinates.
            p.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rect, p);
        }
    }
}
