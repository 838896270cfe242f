/*
 * Ties the app token retry to login: once a new token arrives, the user is logged in again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 登录时 app_token 失效：重新申请后再登录
 */
class LoginReauthorizeCallBack extends ReauthorizeCallBack {
    final LoginFailHandler parent;

    LoginReauthorizeCallBack(LoginFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        // Uses the phone stored on the failure handler, so the retried login is for the same
        // account.
        parent.accountManager.login(parent.phone);
    }
}
