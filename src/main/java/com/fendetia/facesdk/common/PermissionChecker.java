/*
 * Checks runtime permissions for an activity and always pairs the requested permission with
 * WRITE_EXTERNAL_STORAGE. checkPermission returns true on pre-M devices or for pre-M target SDKs.
 * Otherwise it requests whatever is missing and returns false. The activity then passes the
 * system's answer to onRequestPermissionsResult, which reports whether every grant under code 100
 * succeeded. When the system asks for a rationale, showDialog opens a single dialog that cannot be
 * cancelled, with exit and settings buttons, and no request is made.
 */
package com.fendetia.facesdk.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    /**
     * This code is sent with each request, but onRequestPermissionsResult matches the literal 100,
     * so the two must change together.
     */
    private final int requestCode = 100;
    Activity activity;


    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    private void requestPermission(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission)) {
            showDialog();
        } else {
            boolean shouldWrite = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldWrite) {
                // The permission is requested together with storage. If permission is itself
                // WRITE_EXTERNAL_STORAGE, it appears twice in the array.
                ActivityCompat.requestPermissions(activity, new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }

        }
    }


    /**
     * Keeps showDialog from stacking dialogs. It is set there and is not cleared anywhere in this
     * class.
     */
    boolean dialogShowing;

    @TargetApi(value = Build.VERSION_CODES.M)
    public boolean checkPermission(String permission) {

        // Below M, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.getApplicationContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        }

        try {
            // The given permission is checked before storage, so a caller may need two rounds of
            // requests before true is returned.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(permission);
                return false;
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return false;
            }
            return true;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            return true;
        }

    }


    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && allGranted(grantResults)) {
                    return true;
                } else {
                    return false;
                }
            }
            default:
                return false;
        }

    }

    /**
     * Returns true for an empty array. The caller's length check rules that case out.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showDialog() {
        if (!dialogShowing) {
            dialogShowing = true;
            // The message and button texts are looked up by resource name at run time through
            // MResource.
            new AlertDialog.Builder(activity)
                    .setMessage(
                            MResource.getStringId(this.activity,
                                    "superid_tips_cameraerrortips"))
                    .setCancelable(false)
                    .setNegativeButton(
                            MResource.getStringId(this.activity,
                                    "superid_action_exit"),
                            new ExitClickListener(this))
                    .setPositiveButton(
                            MResource.getStringId(this.activity,
                                    "superid_action_set"),
                            new SettingsClickListener(this)).show();

        }
    }


}
