/*
 * Handles a PermissionChecker dialog button: it clears the checker's dialogShowing flag, then
 * opens the system details page for the checker activity's own package, where the user can change
 * its permissions.
 */
package com.fendetia.facesdk.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限提示框的设置按钮：打开本应用的系统设置页
 */
class SettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionChecker checker;

    SettingsClickListener(PermissionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checker.dialogShowing = false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", checker.activity.getPackageName(), null));
        checker.activity.startActivity(intent);
    }
}
