/*
 * MsdkAuthorized's constructor installs this to pass HttpRequest failures on to its FailCallback
 * as an int code. A null callback means nothing is reported.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkAuthorized 网络请求失败时的回调
 */
class AuthorizedFailListener implements HttpRequest.FailCallback {
    final MsdkAuthorized request;
    final MsdkAuthorized.FailCallback failCallback;

    AuthorizedFailListener(MsdkAuthorized request, MsdkAuthorized.FailCallback failCallback) {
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
