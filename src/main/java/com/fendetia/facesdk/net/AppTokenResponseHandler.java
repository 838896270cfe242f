/*
 * Interprets the app-token response. Status 200 passes "data" to the success callback, and any
 * other status calls the argument-free fail callback. Before that failure, two specific server
 * messages about the android key and package write a debug error hinting at the likely setup
 * mistake.
 */
package com.fendetia.facesdk.net;

import com.fendetia.facesdk.common.DebugMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP令牌请求响应处理器
 */
class AppTokenResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkAppToken token;
    final MsdkAppToken.SuccessCallback successCallback;
    final MsdkAppToken.FailCallback failCallback;

    AppTokenResponseHandler(MsdkAppToken token, MsdkAppToken.SuccessCallback successCallback,
                            MsdkAppToken.FailCallback failCallback) {
        this.token = token;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            int status = jsonObject.optInt("status");
            if (status != 200) {
                // An invalid android_key message logs a hint to check the app's MD5 signature. An
                // invalid android_package message logs a hint to check that the package name
                // matches the one registered in the developer console.
                if (jsonObject.optString("message").equals("invalid \"android_key\"")) {
                    DebugMode.error("请检查应用MD5签名是否有误");
                }
                if (jsonObject.optString("message").equals("invalid \"android_package\"")) {
                    DebugMode.error("请检查应用包名是否跟在Acme开发者后台填写的一致");
                }
                if (failCallback != null) {
                    failCallback.onFail();
                }
            } else {
                if (successCallback != null) {
                    successCallback.onSuccess(jsonObject.optJSONObject("data"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
