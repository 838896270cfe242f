/*
 * Translates HttpRequest failures into a call on MsdkLogout's code-taking FailCallback. Nothing is
 * reported when that callback is null.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkLogout 网络请求失败时的回调
 */
class LogoutFailListener implements HttpRequest.FailCallback {
    final MsdkLogout request;
    final MsdkLogout.FailCallback failCallback;

    LogoutFailListener(MsdkLogout request, MsdkLogout.FailCallback failCallback) {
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
