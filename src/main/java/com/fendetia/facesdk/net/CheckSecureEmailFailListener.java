/*
 * Built by MsdkCheckSecureEmail to pass HttpRequest failures to its FailCallback as an integer
 * code. A null callback leaves the failure unreported.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkCheckSecureEmail 网络请求失败时的回调
 */
class CheckSecureEmailFailListener implements HttpRequest.FailCallback {
    final MsdkCheckSecureEmail request;
    final MsdkCheckSecureEmail.FailCallback failCallback;

    CheckSecureEmailFailListener(MsdkCheckSecureEmail request, MsdkCheckSecureEmail.FailCallback failCallback) {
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
