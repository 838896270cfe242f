/*
 * Sets up a new app token request after signup fails, then runs the signup again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 一键注册时 app_token 失效：重新申请后再注册
 */
class SignupLockedDialogListener extends ReauthorizeCallBack {
    final OneKeySignupFailHandler parent;

    SignupLockedDialogListener(OneKeySignupFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        // Repeats the signup with the account and extraTag captured by the failure handler.
        parent.accountManager.oneKeySignup(parent.account, parent.extraTag);
    }
}
