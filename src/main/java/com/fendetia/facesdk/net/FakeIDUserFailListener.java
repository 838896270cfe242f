/*
 * Adapts HttpRequest's failure signal to MsdkFakeIDUser's FailCallback, whose onFail takes an int.
 * A null callback turns it into a no-op.
 */
package com.fendetia.facesdk.net;

/**
 * MsdkFakeIDUser 网络请求失败时的回调
 */
class FakeIDUserFailListener implements HttpRequest.FailCallback {
    final MsdkFakeIDUser request;
    final MsdkFakeIDUser.FailCallback failCallback;

    FakeIDUserFailListener(MsdkFakeIDUser request, MsdkFakeIDUser.FailCallback failCallback) {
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
