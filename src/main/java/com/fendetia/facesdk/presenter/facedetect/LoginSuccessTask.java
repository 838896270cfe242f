/*
 * Runs the RebindAccountTask rebind step with the token request failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 绑定失败次数达到上限：重新绑定人脸
 */
class LoginSuccessTask extends RebindAccountTask {
    LoginSuccessTask(RequestTokenFailHandler parent) {
        super(parent.accountManager);
    }
}
