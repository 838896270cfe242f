/*
 * Restarts face detection through RescanListener for the rebind failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸信息缺失（1012）：重新采集人脸
 */
class RebundleMissingFaceDialogListener extends RescanListener {
    RebundleMissingFaceDialogListener(RebindAccountFailHandler parent) {
        super(parent.accountManager);
    }
}
