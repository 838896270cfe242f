package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 查询用户授权状态接口类，请勿混淆
 */
public class MsdkAuthorized {

    /**
     * 查询用户授权状态
     *
     * @param context   上下文
     * @param app_token 应用AppToken
     * @param phone     手机号
     * @param token     令牌
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkAuthorized(final Context context, final String app_token, final String phone, final String token, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/authorized", null, null,
                new AuthorizedResponseHandler(this, context, success, fail), new AuthorizedFailListener(this, fail),
                "app_token", app_token,
                "phone", phone,
                "token", token);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(int status);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(int errorCode);
    }
}
