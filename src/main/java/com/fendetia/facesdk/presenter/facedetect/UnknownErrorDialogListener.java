/*
 * Retry listener for a network error after a token request; each retry repeats signUp with the
 * account and extra tag stored on that fail handler.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 绑定的网络错误对话框，重试时重新绑定
 */
class UnknownErrorDialogListener extends RetryCallBack {
    final RequestTokenFailHandler parent;

    UnknownErrorDialogListener(RequestTokenFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.accountManager.signUp(parent.account, parent.extraTag);
    }
}
