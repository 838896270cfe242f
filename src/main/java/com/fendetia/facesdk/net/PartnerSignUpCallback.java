/*
 * Handles the partner signup response. Any status other than 200 passes the whole response to the
 * fail callback. On 200 the data object goes to the success callback, and its session fields are
 * then stored in Cache: token, uid, open_id, phone, resource_id, info and expiry. Here the stored
 * phone is taken from the response, not from the caller.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专用注册的回调
 */
class PartnerSignUpCallback  implements HttpRequest.SuccessCallback {
    final MsdkLeTVSignUp signUp;
    final MsdkLeTVSignUp.SuccessCallback successCallback;
    final Context context;
    final MsdkLeTVSignUp.FailCallback failCallback;

    PartnerSignUpCallback(MsdkLeTVSignUp signUp,
                              MsdkLeTVSignUp.SuccessCallback successCallback,
                              Context context,
                              MsdkLeTVSignUp.FailCallback failCallback) {
        this.signUp = signUp;
        this.successCallback = successCallback;
        this.context = context;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            if (object.optInt("status") != 200) {
                if (failCallback != null) {
                    failCallback.onFail(object);
                }
            } else {
                // Both the callback and the cache writes sit inside this null check, so without a
                // success callback nothing is cached.
                if (successCallback != null) {
                    // The success callback is invoked before the cache writes below.
                    successCallback.onSuccess(object.optJSONObject("data"));
                    // data is read a second time for the cache writes. uid is taken from app_uid.
                    JSONObject data = object.optJSONObject("data");
                    //将返回数据存储Prefences
                    Cache.saveCached(context,
                            "access_token",
                            data.optString("access_token"),
                            "uid",
                            data.optString("app_uid"),
                            "open_id",
                            data.optString("open_id"),
                            "phone",
                            data.optString("phone"),
                            "resource_id",
                            data.optString("resource_id"),
                            "info",
                            data.optString("info")
                    );
                    // The expiry comes from data.expired. A missing value is stored as 0, which
                    // MsdkUserAddBehavior treats as expired.
                    Cache.saveIntCached(context,
                            "access_token_expired",
                            data.optInt("expired")
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
