package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户访问令牌接口类，请勿混淆
 */
public class MsdkAccessToken {

    /**
     * 获取用户访问令牌
     *
     * @param context       上下文
     * @param avatar        新头像文件，没有时为null
     * @param app_token     应用AppToken
     * @param request_token 请求令牌
     * @param name          用户名
     * @param avatar_url    原头像地址
     * @param success       请求成功callback
     * @param fail          请求失败callback
     */
    public MsdkAccessToken(final Context context, final File avatar, final String app_token, final String request_token, final String name, final String avatar_url, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/token/sdk_get_access_token", "avatar", avatar,
                new AccessTokenResponseHandler(this, success, fail), new AccessTokenFailListener(this, fail),
                "app_token", app_token,
                "request_token", request_token,
                "name", name,
                "avatar_url", avatar_url);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(JSONObject data) throws JSONException;
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(int errorCode);
    }
}
