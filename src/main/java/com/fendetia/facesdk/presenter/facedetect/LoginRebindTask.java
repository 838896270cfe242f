/*
 * Runs the RebindAccountTask rebind step with the login failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 登录失败次数达到上限：重新绑定人脸
 */
class LoginRebindTask extends RebindAccountTask {
    LoginRebindTask(LoginFailHandler parent) {
        super(parent.accountManager);
    }
}
