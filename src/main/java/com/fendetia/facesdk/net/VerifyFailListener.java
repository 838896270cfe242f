/*
 * Turns HttpRequest's argument-less failure signal into MsdkVerify's JSON-based failure callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONObject;

/**
 * MsdkVerify 网络请求失败时的回调
 */
class VerifyFailListener implements HttpRequest.FailCallback {
    final MsdkVerify request;
    final MsdkVerify.FailCallback failCallback;

    VerifyFailListener(MsdkVerify request, MsdkVerify.FailCallback failCallback) {
        this.request = request;
        this.failCallback = failCallback;
    }

    @Override
    public void onFail() {
        // 网络失败时没有响应，交给失败回调一个空对象，按未知错误处理
        if (failCallback != null) {
            // The empty object carries no keys, marking a failure with no server reply.
            failCallback.onFail(new JSONObject());
        }
    }
}
