/*
 * Restarts face detection with the signup failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 一键注册失败：重新采集人脸
 */
class SignupRescanTask extends RescanListener {
    SignupRescanTask(OneKeySignupFailHandler parent) {
        super(parent.accountManager);
    }
}
