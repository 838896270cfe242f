/*
 * Reauthorization callback whose retry runs signUp again with the account and extraTag that the
 * RequestTokenFailHandler kept.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 绑定时 app_token 失效：重新申请后再绑定
 */
class LockedDialogListener extends ReauthorizeCallBack {
    final RequestTokenFailHandler parent;

    LockedDialogListener(RequestTokenFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.accountManager.signUp(parent.account, parent.extraTag);
    }
}
