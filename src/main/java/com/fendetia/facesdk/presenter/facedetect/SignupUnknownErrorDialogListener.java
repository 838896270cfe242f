/*
 * Retry dialog for a failed one-key signup. Retry sends the signup request again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 一键注册的网络错误对话框，重试时重新注册
 */
class SignupUnknownErrorDialogListener extends RetryCallBack {
    final OneKeySignupFailHandler parent;

    SignupUnknownErrorDialogListener(OneKeySignupFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        // Uses the same account and extraTag that the failure handler received.
        parent.accountManager.oneKeySignup(parent.account, parent.extraTag);
    }
}
