/*
 * Checks the app-token status response. Status 200 passes "data" to the success callback, and any
 * other status calls the argument-free fail callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查APP令牌是否可用请求响应处理器
 */
class CheckAppTokenResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkCheckAppToken token;
    final MsdkCheckAppToken.SuccessCallback successCallback;
    final MsdkCheckAppToken.FailCallback failCallback;

    CheckAppTokenResponseHandler(MsdkCheckAppToken token,
                                 MsdkCheckAppToken.SuccessCallback successCallback,
                                 MsdkCheckAppToken.FailCallback failCallback) {
        this.token = token;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // status defaults to 0 when absent, which counts as failure.
            int status = jsonObject.optInt("status");
            if (status != 200) {
                if (failCallback != null) {
                    // The server's message is printed to standard error after onFail returns, and
                    // only when a fail callback exists.
                    failCallback.onFail();
                    System.err.println(jsonObject.optString("message"));
                }
            } else {
                if (successCallback != null) {
                    successCallback.onSuccess(jsonObject.optJSONObject("data"));
                }
            }
        } catch (JSONException e) {
            // Invalid JSON ends here without invoking either callback.
            e.printStackTrace();
        }

    }
}
