/*
 * Starts the camera or the gallery for a picture, and the calling activity gets the result in
 * onActivityResult with that request code.
 */
package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

/**
 * Opens the camera (result 5001) or the gallery (result 5002) for a new picture.
 */
public class ImageUtils {
    /** where the camera writes its picture */
    public static Uri imageUriFromCamera;

    public static void openCameraImage(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), "zaltano");
        dir.mkdirs();
        // Files are named by the time to the second, so two pictures taken in the same second
        // share one file. The static URI keeps the path for the handler of result 5001.
        imageUriFromCamera = Uri.fromFile(new File(dir, Common.formatDateAll(new Date()) + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, 5001);
    }

    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 5002);
    }
}
