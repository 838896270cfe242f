/*
 * Processes the login response. On status 200 with a data object it stores the session fields in
 * Cache, including the phone number supplied by the caller, then passes the full response to the
 * success callback. Any other status, or a 200 reply without data, passes the full response to the
 * fail callback instead. Other code later reads access_token and its expiry from Cache.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录接口的回调
 */
class LoginCallback implements HttpRequest.SuccessCallback {
    final MsdkLogin login;
    final Context context;
    /**
     * The phone number from the caller is stored on success, because the response is not read for
     * it.
     */
    final String phone;
    final MsdkLogin.SuccessCallback successCallback;
    final MsdkLogin.FailCallback failCallback;

    LoginCallback(MsdkLogin login,
                         Context context,
                         String phone,
                         MsdkLogin.SuccessCallback successCallback,
                         MsdkLogin.FailCallback failCallback) {
        this.login = login;
        this.context = context;
        this.phone = phone;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            final int errorCode = object.optInt("status");
            switch (errorCode) {
                case 200:
                    JSONObject data = object.optJSONObject("data");
                    // A 200 reply without a data object is treated as a failure, so nothing
                    // partial is written to Cache.
                    if (data == null) {
                        if (failCallback != null) {
                            failCallback.onFail(object);
                        }
                        break;
                    }
                    //将返回数据存储Prefences
                    Cache.saveCached(context,
                            "access_token",
                            data.optString("access_token"),
                            "uid",
                            data.optString("app_uid"),
                            "open_id",
                            data.optString("open_id"),
                            "phone",
                            phone,
                            "server_request_token",
                            data.optString("server_request_token"),
                            "resource_id",
                            data.optString("resource_id"),
                            "info",
                            data.optString("info")
                    );
                    // The expiry comes from data.expired but is stored under access_token_expired,
                    // the key MsdkUserAddBehavior compares with the current time in seconds. A
                    // missing value is stored as 0, which that check treats as expired.
                    Cache.saveIntCached(context,
                            "access_token_expired",
                            data.optInt("expired")
                    );
                    // The cache calls are made before the success callback runs. uid is stored
                    // from the response's app_uid field.
                    if (successCallback != null) {
                        successCallback.onSuccess(object);
                    }
                    break;
                default:
                    if (failCallback != null) {
                        failCallback.onFail(object);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
