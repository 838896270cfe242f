/*
 * Restarts face detection through RescanListener for the token request failure handler.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸信息缺失（1012）：重新采集人脸
 */
class MissingFaceDialogListener extends RescanListener {
    MissingFaceDialogListener(RequestTokenFailHandler parent) {
        super(parent.accountManager);
    }
}
