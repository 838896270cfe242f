/*
 * Runs the RebindAccountTask rebind step with the signup failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 一键注册失败次数达到上限：重新绑定人脸
 */
class SignupSuccessTask extends RebindAccountTask {
    SignupSuccessTask(OneKeySignupFailHandler parent) {
        super(parent.accountManager);
    }
}
