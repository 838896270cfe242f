/*
 * Checks an app token with the server as soon as the object is built. The constructor posts
 * app_token, the SDK version and device info as a multipart form with no file. The handler and
 * fail listener it creates wrap the given callbacks.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import org.json.JSONObject;

/**
 * 验证AppToken接口类，请勿混淆
 */
public class MsdkCheckAppToken {
    /**
     * app_token验证
     *
     * @param context        上下文
     * @param app_token      应用AppToken
     * @param deviceInfo     设备信息
     * @param success        请求成功callback接口
     * @param fail           请求失败callback接口
     */
    public MsdkCheckAppToken(final Context context, final String app_token, final String deviceInfo, final SuccessCallback success, final FailCallback fail) {
        // No local check runs first; unlike the user-token calls, there is no cached expiry test
        // before the request.
        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/check/app_token", null, null,
                new CheckAppTokenResponseHandler(this, success, fail), new CheckAppTokenFailListener(this, fail),
                "app_token", app_token,
                "sdk_version", "20160809",
                "device_info", deviceInfo
        );

    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(JSONObject json);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail();
    }

}
