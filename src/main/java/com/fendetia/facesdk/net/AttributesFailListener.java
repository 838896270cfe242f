/*
 * Converts HttpRequest's failure signal into a call on MsdkGetAttributes' FailCallback, which
 * expects an error code. Nothing is reported if that callback is null.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkGetAttributes 网络请求失败时的回调
 */
class AttributesFailListener implements HttpRequest.FailCallback {
    final MsdkGetAttributes request;
    final MsdkGetAttributes.FailCallback failCallback;

    AttributesFailListener(MsdkGetAttributes request, MsdkGetAttributes.FailCallback failCallback) {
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
