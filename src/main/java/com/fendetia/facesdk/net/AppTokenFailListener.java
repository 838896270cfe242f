/*
 * Relays HttpRequest failures to MsdkAppToken's FailCallback, which takes no error code. A null
 * callback means the failure goes unreported.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkAppToken 网络请求失败时的回调
 */
class AppTokenFailListener implements HttpRequest.FailCallback {
    final MsdkAppToken request;
    final MsdkAppToken.FailCallback failCallback;

    AppTokenFailListener(MsdkAppToken request, MsdkAppToken.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        if (failCallback != null) {
            failCallback.onFail();
        }
    }
}
