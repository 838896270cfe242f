/*
 * Turns HttpRequest's argument-less failure signal into MsdkSendSecureEmailVerify's int-coded
 * failure callback.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkSendSecureEmailVerify 网络请求失败时的回调
 */
class SendSecureEmailVerifyFailListener implements HttpRequest.FailCallback {
    final MsdkSendSecureEmailVerify request;
    final MsdkSendSecureEmailVerify.FailCallback failCallback;

    SendSecureEmailVerifyFailListener(MsdkSendSecureEmailVerify request, MsdkSendSecureEmailVerify.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败按未知错误 1000 上报
        if (failCallback != null) {
            // A network failure always yields 1000 here, whatever the underlying IOException was.
            failCallback.onFail(1000);
        }
    }
}
