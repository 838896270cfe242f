/*
 * Turns HttpRequest's argument-less failure signal into MsdkUserAddBehavior's int-coded failure
 * callback.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkUserAddBehavior 网络请求失败时的回调
 */
class UserAddBehaviorErrorHandler implements HttpRequest.FailCallback {
    final MsdkUserAddBehavior request;
    final MsdkUserAddBehavior.FailCallback failCallback;

    UserAddBehaviorErrorHandler(MsdkUserAddBehavior request, MsdkUserAddBehavior.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败按未知错误 1000 上报
        if (failCallback != null) {
            // Any network failure reaches the caller as the single code 1000.
            failCallback.onFail(1000);
        }
    }
}
