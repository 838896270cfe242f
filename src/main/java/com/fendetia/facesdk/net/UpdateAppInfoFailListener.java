/*
 * Turns HttpRequest's argument-less failure signal into MsdkUpdateAppInfo's int-coded failure
 * callback.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkUpdateAppInfo 网络请求失败时的回调
 */
class UpdateAppInfoFailListener implements HttpRequest.FailCallback {
    final MsdkUpdateAppInfo request;
    final MsdkUpdateAppInfo.FailCallback failCallback;

    UpdateAppInfoFailListener(MsdkUpdateAppInfo request, MsdkUpdateAppInfo.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败按未知错误 1000 上报
        if (failCallback != null) {
            // The null check lets callers omit a fail callback; otherwise network failure reports
            // 1000.
            failCallback.onFail(1000);
        }
    }
}
