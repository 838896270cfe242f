/*
 * MsdkAppAddBehavior's constructor creates this bridge from HttpRequest failures to its
 * code-taking FailCallback. The request reference is stored, and a null callback silences the
 * failure.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkAppAddBehavior 网络请求失败时的回调
 */
class AppAddBehaviorFailListener implements HttpRequest.FailCallback {
    final MsdkAppAddBehavior request;
    final MsdkAppAddBehavior.FailCallback failCallback;

    AppAddBehaviorFailListener(MsdkAppAddBehavior request, MsdkAppAddBehavior.FailCallback failCallback) {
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
