/*
 * Turns HttpRequest's argument-less failure signal into MsdkOpenIDAuthorized's int-coded failure
 * callback.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkOpenIDAuthorized 网络请求失败时的回调
 */
class OpenIDAuthorizedFailListener implements HttpRequest.FailCallback {
    final MsdkOpenIDAuthorized request;
    final MsdkOpenIDAuthorized.FailCallback failCallback;

    OpenIDAuthorizedFailListener(MsdkOpenIDAuthorized request, MsdkOpenIDAuthorized.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败按未知错误 1000 上报
        if (failCallback != null) {
            // The null check above lets a caller pass no fail callback without causing a crash on
            // network failure.
            failCallback.onFail(1000);
        }
    }
}
