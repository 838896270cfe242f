/*
 * Asks the server to send a verification mail to a secure email address. It needs both the
 * app_token and a request_token, which are sent with email as a form-only POST.
 * SendSecureEmailVerifyCallback handles the reply with both callbacks.
 * SendSecureEmailVerifyFailListener reports a network failure as code 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import org.json.JSONObject;

/**
 * 发送安全邮箱验证邮件接口类，请勿混淆
 */
public class MsdkSendSecureEmailVerify {

    /**
     * 发送安全邮箱验证邮件
     *
     * @param context       上下文
     * @param app_token     应用AppToken
     * @param request_token 请求令牌
     * @param email         安全邮箱
     * @param success       请求成功callback
     * @param fail          请求失败callback
     */
    public MsdkSendSecureEmailVerify(final Context context, final String app_token, final String request_token, final String email, final SuccessCallback success, final FailCallback fail) {

        // The three fields are sent as name and value pairs with no file, so the order within each
        // pair matters but the order between pairs does not.
        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/send_secure_email", null, null,
                new SendSecureEmailVerifyCallback(this, success, fail), new SendSecureEmailVerifyFailListener(this, fail),
                "app_token", app_token,
                "request_token", request_token,
                "email", email);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        /**
         * Success returns JSON data, while failure below returns only an int, so the two callbacks
         * do not share a result type.
         */
        void onSuccess(JSONObject data);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        /**
         * SendSecureEmailVerifyFailListener passes 1000 here when no reply was received.
         */
        void onFail(int errorCode);
    }
}
