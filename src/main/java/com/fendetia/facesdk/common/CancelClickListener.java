/*
 * Adapts a cancel callback to a dialog button. A click runs the callback first and then cancels
 * the dialog, so a null listener throws before the dialog is cancelled.
 */
package com.fendetia.facesdk.common;

import android.content.DialogInterface;

/**
 * 取消按钮系统事件监听
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final AlertDialogUtil.OnClickCancelListener cancelListener;

    CancelClickListener(AlertDialogUtil.OnClickCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.cancelListener.onClickCancel();
        dialog.cancel();
    }
}
