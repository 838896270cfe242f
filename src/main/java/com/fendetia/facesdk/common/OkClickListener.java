/*
 * Adapts an OK callback to a dialog button. A click runs the callback and then cancels the dialog,
 * so the callback always sees the dialog still open.
 */
package com.fendetia.facesdk.common;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final AlertDialogUtil.OnClickOKListener okListener;

    OkClickListener(AlertDialogUtil.OnClickOKListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.okListener.onClickOK();
        dialog.cancel();
    }

}
