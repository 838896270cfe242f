/*
 * Retry listener for a thaw network error; each retry calls thawAccount again with the user id the
 * failing handler kept.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 解冻的网络错误对话框，重试时重新解冻
 */
class ThawUnknownErrorDialogListener extends RetryCallBack {
    final ThawAccountFailHandler parent;

    ThawUnknownErrorDialogListener(ThawAccountFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.accountManager.thawAccount(parent.userId);
    }
}
