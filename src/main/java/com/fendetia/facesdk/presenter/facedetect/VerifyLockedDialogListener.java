/*
 * Reauthorize listener for a verify that failed on an expired token; its retry step runs the
 * interactor's verify again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 核验时 app_token 失效：重新申请后再核验
 */
class VerifyLockedDialogListener extends ReauthorizeCallBack {
    final VerifyFailCallback parent;

    VerifyLockedDialogListener(VerifyFailCallback parent) {
        super(parent.interactor);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.interactor.verify();
    }
}
