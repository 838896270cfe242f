/*
 * Gives FinishListener the activity of the rebind failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 已在重新绑定中（1021）：确定后关闭界面
 */
class RebundleConfirmDialogListener extends FinishListener {
    RebundleConfirmDialogListener(RebindAccountFailHandler parent) {
        super(parent.accountManager.activity);
    }
}
