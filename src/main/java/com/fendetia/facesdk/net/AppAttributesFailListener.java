/*
 * Created by MsdkAppGetAttributes to relay HttpRequest's parameterless failure to that class's
 * FailCallback, which takes an int code. Nothing runs when the callback is null.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkAppGetAttributes 网络请求失败时的回调
 */
class AppAttributesFailListener implements HttpRequest.FailCallback {
    final MsdkAppGetAttributes request;
    final MsdkAppGetAttributes.FailCallback failCallback;

    AppAttributesFailListener(MsdkAppGetAttributes request, MsdkAppGetAttributes.FailCallback failCallback) {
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
