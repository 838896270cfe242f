/*
 * Finish listener for a verify that cannot go on without face data; it closes the interactor's
 * activity.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸信息缺失（1012），无法核验：确定后关闭界面
 */
class VerifyMissingFaceDialogListener extends FinishListener {
    VerifyMissingFaceDialogListener(VerifyFailCallback parent) {
        super(parent.interactor.activity);
    }
}
