/*
 * Adapts a confirm callback to a dialog button. A click runs the callback first and then cancels
 * the dialog, so a null listener throws before cancelling.
 */
package com.fendetia.facesdk.common;

import android.content.DialogInterface;

/**
 * 确定按钮系统事件监听
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AlertDialogUtil.OnClickOKListener okListener;

    ConfirmClickListener(AlertDialogUtil.OnClickOKListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.okListener.onClickOK();
        dialog.cancel();
    }

}
