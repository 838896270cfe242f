/*
 * Turns HttpRequest's argument-less failure signal into MsdkUidAuthorized's int-coded failure
 * callback.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkUidAuthorized 网络请求失败时的回调
 */
class UidAuthorizedFailListener implements HttpRequest.FailCallback {
    final MsdkUidAuthorized request;
    final MsdkUidAuthorized.FailCallback failCallback;

    UidAuthorizedFailListener(MsdkUidAuthorized request, MsdkUidAuthorized.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败按未知错误 1000 上报
        if (failCallback != null) {
            // Every network failure maps to the same code 1000, with no detail about the cause.
            failCallback.onFail(1000);
        }
    }
}
