/*
 * Retry dialog for a failed rebind, where retry calls reBindAccount again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 重新绑定的网络错误对话框，重试时重新绑定
 */
class RebundleUnknownErrorDialogListener extends RetryCallBack {
    final RebindAccountFailHandler parent;

    RebundleUnknownErrorDialogListener(RebindAccountFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        // Unlike RebindAccountTask, this call is not preceded by a check that the activity is
        // finishing.
        parent.accountManager.reBindAccount();
    }
}
