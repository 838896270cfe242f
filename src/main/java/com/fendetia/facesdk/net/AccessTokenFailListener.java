/*
 * MsdkAccessToken's constructor builds this listener to turn HttpRequest's argument-less failure
 * into its FailCallback, which expects an error code. When the callback is null, the failure is
 * dropped.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkAccessToken 网络请求失败时的回调
 */
class AccessTokenFailListener implements HttpRequest.FailCallback {
    final MsdkAccessToken request;
    final MsdkAccessToken.FailCallback failCallback;

    AccessTokenFailListener(MsdkAccessToken request, MsdkAccessToken.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败按未知错误 1000 上报
        if (failCallback != null) {
            failCallback.onFail(1000);
        }
    }
}
