/*
 * Adapts HttpRequest failures to MsdkFastSignup's FailCallback, whose onFail takes a JSON object.
 * A new object is built for each failure, and nothing runs when the callback is null.
 */
package com.fendetia.facesdk.net;

import org.json.JSONObject;

/**
 * MsdkFastSignup 网络请求失败时的回调
 */
class FastSignupFailListener implements HttpRequest.FailCallback {
    final MsdkFastSignup request;
    final MsdkFastSignup.FailCallback failCallback;

    FastSignupFailListener(MsdkFastSignup request, MsdkFastSignup.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败时没有响应，交给失败回调一个空对象，按未知错误处理
        if (failCallback != null) {
            failCallback.onFail(new JSONObject());
        }
    }
}
