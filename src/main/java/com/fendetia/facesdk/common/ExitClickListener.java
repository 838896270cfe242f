/*
 * Clears the checker's dialogShowing flag before finishing the checker's activity, so the flag
 * shows that no dialog is up.
 */
package com.fendetia.facesdk.common;

import android.content.DialogInterface;

/**
 * 权限提示框的退出按钮：关闭界面
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    final PermissionChecker checker;

    ExitClickListener(PermissionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checker.dialogShowing = false;
        checker.activity.finish();
    }
}
