/*
 * Network error callback for login. Its retry logs in again with the phone the LoginFailHandler
 * stored.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 登录的网络错误对话框，重试时重新登录
 */
class LoginNetworkFailCallBack extends RetryCallBack {
    final LoginFailHandler parent;

    LoginNetworkFailCallBack(LoginFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.accountManager.login(parent.phone);
    }
}
