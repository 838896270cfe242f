/*
 * Rescan listener for unusable face data during verify, built on the verify callback's interactor.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸不可用（1020）：重新采集人脸再核验
 */
class VerifyMissingFaceRetryDialogListener extends RescanListener {
    VerifyMissingFaceRetryDialogListener(VerifyFailCallback parent) {
        super(parent.interactor);
    }
}
