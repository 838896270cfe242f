/*
 * Bridges HttpRequest failures to MsdkGroupCompare's FailCallback, whose onFail expects a JSON
 * object. A new object is passed each time, and a null callback skips the call.
 */
package com.fendetia.facesdk.net;

import org.json.JSONObject;

/**
 * MsdkGroupCompare 网络请求失败时的回调
 */
class GroupCompareFailListener implements HttpRequest.FailCallback {
    final MsdkGroupCompare request;
    final MsdkGroupCompare.FailCallback failCallback;

    GroupCompareFailListener(MsdkGroupCompare request, MsdkGroupCompare.FailCallback failCallback) {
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
