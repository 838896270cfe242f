/*
 * Reauthorize listener for a thaw that failed on an expired token; its retry step thaws the same
 * user again through the failing handler's manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 解冻时 app_token 失效：重新申请后再解冻
 */
class ThawLockedDialogListener extends ReauthorizeCallBack {
    final ThawAccountFailHandler parent;

    ThawLockedDialogListener(ThawAccountFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.accountManager.thawAccount(parent.userId);
    }
}
