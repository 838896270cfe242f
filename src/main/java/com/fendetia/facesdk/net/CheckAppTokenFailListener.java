/*
 * Relays HttpRequest failures to MsdkCheckAppToken's FailCallback, which takes no arguments.
 * Nothing is reported when that callback is null.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkCheckAppToken 网络请求失败时的回调
 */
class CheckAppTokenFailListener implements HttpRequest.FailCallback {
    final MsdkCheckAppToken request;
    final MsdkCheckAppToken.FailCallback failCallback;

    CheckAppTokenFailListener(MsdkCheckAppToken request, MsdkCheckAppToken.FailCallback failCallback) {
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
