/*
 * Retry listener for a verify network error; each retry runs the interactor's verify again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 核验的网络错误对话框，重试时重新核验
 */
class VerifyUnknownErrorDialogListener extends RetryCallBack {
    final VerifyFailCallback parent;

    VerifyUnknownErrorDialogListener(VerifyFailCallback parent) {
        super(parent.interactor);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.interactor.verify();
    }
}
