/*
 * Checks authorization for a user given an open_id. The constructor sends app_token and open_id as
 * a form-only POST. OpenIDAuthorizedCallback gets the context and both callbacks.
 * OpenIDAuthorizedFailListener turns a network failure into the int code 1000 on the fail
 * callback.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 按open_id查询授权接口类，请勿混淆
 */
public class MsdkOpenIDAuthorized {

    /**
     * 按open_id查询授权
     *
     * @param context   上下文
     * @param app_token 应用AppToken
     * @param open_id   用户open_id
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkOpenIDAuthorized(final Context context, final String app_token, final String open_id, final SuccessCallback success, final FailCallback fail) {

        // No file is sent; the null part name and null file select the plain form path, and the
        // key and value strings must stay paired.
        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/app/openid_authorized", null, null,
                new OpenIDAuthorizedCallback(this, context, success, fail), new OpenIDAuthorizedFailListener(this, fail),
                "app_token", app_token,
                "open_id", open_id);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        /**
         * Success reports an int status rather than a JSON body.
         */
        void onSuccess(int status);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        /**
         * OpenIDAuthorizedFailListener calls this with 1000 when the request fails at the network
         * level.
         */
        void onFail(int errorCode);
    }
}
