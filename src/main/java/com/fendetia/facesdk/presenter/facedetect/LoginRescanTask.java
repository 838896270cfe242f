/*
 * Uses RescanListener's face detection restart with the login failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸比对失败：重新采集人脸
 */
class LoginRescanTask extends RescanListener {
    LoginRescanTask(LoginFailHandler parent) {
        super(parent.accountManager);
    }
}
