/*
 * Handles the user attributes response. On status 200 with a data field it caches the token expiry
 * and resource_id, then hands data to the success callback. Otherwise it maps the server's
 * error_code to a numeric code for the fail callback. Some codes also clear the cached access
 * token and its expiry, so later expiry checks find no token. The Context is held only to reach
 * the Cache store.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户属性信息时的回调
 */
class GetAttributesCallback implements HttpRequest.SuccessCallback {
    final MsdkGetAttributes attributes;
    final MsdkGetAttributes.SuccessCallback successCallback;
    final Context context;
    final MsdkGetAttributes.FailCallback failCallback;


    GetAttributesCallback(
            MsdkGetAttributes attributes,
            Context context,
            MsdkGetAttributes.SuccessCallback successCallback,
            MsdkGetAttributes.FailCallback failCallback
    ) {
        this.attributes = attributes;
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            int errorCode = object.optInt("status");

            // optString returns an empty string when data is absent, so a 200 reply without data
            // falls through to the error_code switch.
            if (errorCode == 200 && !object.optString("data").equals("")) {
                //保存返回的access_token_expired
                Cache.saveIntCached(context, "access_token_expired", object.optInt("access_token_expired"));
                // access_token_expired is read from the top level of the response, while
                // resource_id comes from data. Both are written before either callback runs.
                Cache.saveCached(context,"resource_id",object.optJSONObject("data").optString("resource_id"));
                // With no success callback the fail callback receives 1000, even though the cache
                // has already been updated.
                if (successCallback == null) {
                    if (failCallback != null) {
                        failCallback.onFail(1000);
                    }
                }else {
                    successCallback.onSuccess(object.optJSONObject("data"));
                }

            } else {
                // 1006, 1016, 1017 and 1018 are passed through unchanged. Unknown codes, including
                // a missing error_code read as 0, become 1000.
                switch (object.optInt("error_code")) {
                    case 1006:
                        if (failCallback != null) {
                            failCallback.onFail(1006);
                        }
                        break;
                    case 1016:
                        if (failCallback != null) {
                            failCallback.onFail(1016);
                        }
                        break;
                    // An invalid access token clears the cached token and expiry and reports 116.
                    // An invalid app token reports 115, any other message 1000.
                    case 1002://无效token
                        if (failCallback != null) {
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
                        // dropped even when no fail callback is set.
                        Cache.deleCached(context, "access_token", "access_token_expired");
                        if (failCallback != null) {
                            failCallback.onFail(1007);
                        }
                        break;
                    case 1017:
                        if (failCallback != null) {
                            failCallback.onFail(1017);
                        }
                        break;
                    case 1018:
                        if (failCallback != null) {
                            failCallback.onFail(1018);
                        }
                        break;
                    default:
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and no callback runs.
            e.printStackTrace();
        }
    }
}
