/*
 * Forwards HttpRequest failures to MsdkGetAuthCode's FailCallback, which takes an error code. With
 * a null callback the failure is dropped.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkGetAuthCode 网络请求失败时的回调
 */
class GetAuthCodeFailListener implements HttpRequest.FailCallback {
    final MsdkGetAuthCode request;
    final MsdkGetAuthCode.FailCallback failCallback;

    GetAuthCodeFailListener(MsdkGetAuthCode request, MsdkGetAuthCode.FailCallback failCallback) {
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
