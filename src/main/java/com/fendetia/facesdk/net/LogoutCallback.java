/*
 * Handles the logout response. On status 200 it removes the cached access_token and reports 200 to
 * the success callback. Otherwise it maps error_code to a code for the fail callback. An invalid
 * access token or an expired token also clears both the token and its expiry from Cache.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出账号时候的回调
 */
class LogoutCallback implements HttpRequest.SuccessCallback {
    final MsdkLogout logout;
    final Context context;
    final MsdkLogout.SuccessCallback successCallback;
    final MsdkLogout.FailCallback failCallback;

    LogoutCallback(MsdkLogout logout,
                          MsdkLogout.SuccessCallback successCallback,
                          Context context,
                          MsdkLogout.FailCallback failCallback) {
        this.logout = logout;
        this.successCallback = successCallback;
        this.context = context;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            int errorCode = object.optInt("status");
            switch (errorCode) {
                case 200:
                    // The cached token is removed only inside this null check, so with no success
                    // callback the token stays cached.
                    if (successCallback != null) {
                        //注销成功将本地存储的access_token删除
                        Cache.deleCached(context, "access_token");
                        // Only access_token is deleted here, and access_token_expired is left in
                        // place.
                        successCallback.onSuccess(200);
                    }
                    break;
                default:
                    // 1016 and 1006 pass through unchanged, and unknown or missing codes become
                    // 1000.
                    switch (object.optInt("error_code")) {
                        case 1016:
                            if (failCallback != null) {
                                failCallback.onFail(1016);
                            }
                            break;
                        case 1002://无效token
                            if (failCallback != null) {
                                // The message must match exactly, including the double quotes
                                // around the token name. For example, invalid "access_token"
                                // clears the token and expiry and reports 116, invalid "app_token"
                                // reports 115 without touching the cache, and any other text
                                // reports 1000.
                                String message = object.optString("message");
                                if (message.equals("invalid \"access_token\"")) {
                                    Cache.deleCached(context, "access_token", "access_token_expired");
                                    failCallback.onFail(116);
                                } else if (message.equals("invalid \"app_token\"")) {
                                    failCallback.onFail(115);
                                } else {
                                    failCallback.onFail(1000);
                                }
                            }
                            break;

                        case 1007://token过期
                            // The cache is cleared before the null check, so an expired token is
                            // removed even without a fail callback.
                            Cache.deleCached(context, "access_token", "access_token_expired");
                            if (failCallback != null) {
                                failCallback.onFail(1007);
                            }
                            break;
                        case 1006:
                            if (failCallback != null) {
                                failCallback.onFail(1006);
                            }
                            break;
                        default:
                            if (failCallback != null) {
                                failCallback.onFail(1000);
                            }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
