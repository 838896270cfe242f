/*
 * Turns HttpRequest's argument-less failure signal into MsdkUpdateAppUid's int-coded failure
 * callback.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkUpdateAppUid 网络请求失败时的回调
 */
class UpdateAppUidFailListener implements HttpRequest.FailCallback {
    final MsdkUpdateAppUid request;
    final MsdkUpdateAppUid.FailCallback failCallback;

    UpdateAppUidFailListener(MsdkUpdateAppUid request, MsdkUpdateAppUid.FailCallback failCallback) {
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
