/*
 * Asks the server to send an SMS verification code to a phone number. The constructor builds an
 * HttpRequest with no file and sends app_token and phone as name and value pairs.
 * GetAuthCodeCallback handles the reply with both callbacks, and GetAuthCodeFailListener handles
 * network failure with the fail callback only.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 发送短信验证码接口类，请勿混淆
 */
public class MsdkGetAuthCode {

    /**
     * 发送短信验证码
     *
     * @param context   上下文
     * @param app_token 应用AppToken
     * @param phone     手机号
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkGetAuthCode(final Context context, final String app_token, final String phone, final SuccessCallback success, final FailCallback fail) {

        // The null part name and null file mark this as a plain form POST; each key string is
        // followed directly by its value.
        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/auth_code", null, null,
                new GetAuthCodeCallback(this, success, fail), new GetAuthCodeFailListener(this, fail),
                "app_token", app_token,
                "phone", phone);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        /**
         * Success delivers only an int code, not the reply body.
         */
        void onSuccess(int code);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        /**
         * Errors arrive as a single int code.
         */
        void onFail(int errorCode);
    }
}
