/*
 * Sends app-supplied user info to the server when the object is constructed. It first requires
 * that the cached access-token expiry has not passed, and otherwise reports 1007 through fail
 * without a request. The post carries both tokens and the info string, with no file.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 更新用户信息接口类，请勿混淆
 */
public class MsdkUpdateAppInfo {

    /**
     * 更新用户信息
     *
     * @param context        上下文
     * @param app_token      应用AppToken
     * @param access_token   用户Token
     * @param info           app提供的用户信息
     * @param success        请求成功callback
     * @param fail           请求失败callback
     */
    public MsdkUpdateAppInfo(final Context context, final String app_token, final String access_token, final String info, final SuccessCallback success, final FailCallback fail) {

        // The cached expiry is in Unix seconds and must be at least the current second. An absent
        // value reads as 0, so the call fails with 1007 at once.
        boolean tokenRight = Cache.getIntCached(context, "access_token_expired", 0) >= ((long) System.currentTimeMillis() / 1000);
        if (!tokenRight) {
            if (fail != null) {
                fail.onFail(1007);
            }
        } else {
            // The info value is sent as-is. If it is null or empty, the "info" part is left out of
            // the form.
            new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/app/user_info", null, null,
                    new UpdateAppInfoResponseHandler(this, context, success, fail), new UpdateAppInfoFailListener(this, fail),
                    "app_token", app_token,
                    "access_token", access_token,
                    "info", info);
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
