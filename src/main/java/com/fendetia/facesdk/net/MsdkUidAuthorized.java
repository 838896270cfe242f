/*
 * Checks authorization for a user given the app's own user id. The constructor sends app_token and
 * uid as a form-only POST. UidAuthorizedCallback gets the context and both callbacks, and
 * UidAuthorizedFailListener reports a network failure as the int code 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 按应用用户id查询授权接口类，请勿混淆
 */
public class MsdkUidAuthorized {

    /**
     * 按应用用户id查询授权
     *
     * @param context   上下文
     * @param app_token 应用AppToken
     * @param uid       用户在app中的id
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkUidAuthorized(final Context context, final String app_token, final String uid, final SuccessCallback success, final FailCallback fail) {

        // The null part name and null file mean nothing is uploaded; the trailing strings
        // alternate key and value.
        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/app/uid_authorized", null, null,
                new UidAuthorizedCallback(this, context, success, fail), new UidAuthorizedFailListener(this, fail),
                "app_token", app_token,
                "uid", uid);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        /**
         * Success carries only an int status.
         */
        void onSuccess(int status);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        /**
         * UidAuthorizedFailListener calls this with 1000 when the network request fails.
         */
        void onFail(int errorCode);
    }
}
