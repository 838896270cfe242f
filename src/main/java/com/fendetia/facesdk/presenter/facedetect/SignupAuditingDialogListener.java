/*
 * Gives FinishListener the activity of the signup failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 账号审核中（1018）：确定后关闭界面
 */
class SignupAuditingDialogListener extends FinishListener {
    SignupAuditingDialogListener(OneKeySignupFailHandler parent) {
        super(parent.accountManager.activity);
    }
}
