/*
 * Restarts face detection with the token request failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 绑定失败：重新采集人脸
 */
class RescanTask extends RescanListener {
    RescanTask(RequestTokenFailHandler parent) {
        super(parent.accountManager);
    }
}
