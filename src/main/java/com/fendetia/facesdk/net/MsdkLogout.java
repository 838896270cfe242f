/*
 * Logs a user out when the object is constructed. It first compares the cached access-token expiry
 * with the current time and reports 1007 through fail if it has passed. Otherwise it posts both
 * tokens, with no file, through handlers that wrap the callbacks.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 登出接口类，请勿混淆
 */
public class MsdkLogout {

    /**
     * 登出
     *
     * @param context        上下文
     * @param app_token      应用AppToken
     * @param access_token   用户Token
     * @param success        请求成功callback
     * @param fail           请求失败callback
     */
    public MsdkLogout(final Context context, final String app_token, final String access_token, final SuccessCallback success, final FailCallback fail) {

        // The expiry is compared in seconds. An absent value defaults to 0, which is always
        // earlier than now, so fail receives 1007 and no request is made.
        boolean tokenRight = Cache.getIntCached(context, "access_token_expired", 0) >= ((long) System.currentTimeMillis() / 1000);
        if (!tokenRight) {
            if (fail != null) {
                fail.onFail(1007);
            }
        } else {
            // Only the two tokens are sent. The success path receives the context as well as both
            // callbacks.
            new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/sdk_logout", null, null,
                    new LogoutCallback(this, success, context, fail), new LogoutFailListener(this, fail),
                    "app_token", app_token,
                    "access_token", access_token);
        }
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(int code);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(int errorCode);
    }
}
