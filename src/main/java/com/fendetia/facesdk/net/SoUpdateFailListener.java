/*
 * Forwards HttpRequest's failure signal unchanged to MsdkSoUpdate's FailCallback, which takes no
 * arguments.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkSoUpdate 网络请求失败时的回调
 */
class SoUpdateFailListener implements HttpRequest.FailCallback {
    final MsdkSoUpdate request;
    final MsdkSoUpdate.FailCallback failCallback;

    SoUpdateFailListener(MsdkSoUpdate request, MsdkSoUpdate.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // Skipping a null callback means callers may omit failure handling without causing a
        // crash.
        if (failCallback != null) {
            failCallback.onFail();
        }
    }
}
