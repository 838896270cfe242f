/*
 * Turns the response of an app-behavior recording request into a callback result and keeps the
 * cached access token in step with the server. On status 200 it stores the returned
 * access_token_expired value and reports 200. Otherwise error_code, and for 1002 the message text,
 * choose the fail code. The 116 and 1007 outcomes both ask Cache.deleCached to drop access_token
 * and access_token_expired before the failure is reported, so the cache no longer holds a token
 * the server rejected.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录APP行为请求响应处理器
 */
class AppAddBehaviorResponseHandler implements HttpRequest.SuccessCallback {

    final Context context;
    final MsdkAppAddBehavior behavior;
    final MsdkAppAddBehavior.SuccessCallback successCallback;
    final MsdkAppAddBehavior.FailCallback failCallback;

    AppAddBehaviorResponseHandler(MsdkAppAddBehavior behavior,
                                  Context context,
                                  MsdkAppAddBehavior.SuccessCallback successCallback,
                                  MsdkAppAddBehavior.FailCallback failCallback) {
        this.behavior = behavior;
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;

    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            int status = jsonObject.optInt("status");
            if (status != 200) {
                switch (jsonObject.optInt("error_code")) {
                    // Error 1002 is split by message: an invalid access_token maps to 116, an
                    // invalid app_token to 115, and any other text to 1000.
                    case 1002:
                        if (failCallback != null) {
                            if (jsonObject.optString("message").equals("invalid \"access_token\"")) {
                                // The cache clearing sits inside the failCallback null check, so
                                // with no fail callback the rejected token stays cached.
                                Cache.deleCached(context, "access_token", "access_token_expired");
                                failCallback.onFail(116);
                            } else if (jsonObject.optString("message").equals("invalid \"app_token\"")) {
                                failCallback.onFail(115);
                            } else {
                                failCallback.onFail(1000);
                            }
                        }
                        break;
                    case 1006:
                        if (failCallback != null) {
                            failCallback.onFail(1006);
                        }
                        break;
                    case 1007:
                        if (failCallback != null) {
                            Cache.deleCached(context, "access_token", "access_token_expired");
                            failCallback.onFail(1007);
                        }
                        break;
                    // Server code 1016 is reported to the caller as 117, whereas the access-token
                    // handler passes 1016 through unchanged.
                    case 1016:
                        if (failCallback != null) {
                            failCallback.onFail(117);
                        }
                        break;
                    default:
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        break;
                }
            } else {
                // A missing access_token_expired field is stored as 0, because optInt falls back
                // to 0.
                Cache.saveIntCached(context, "access_token_expired", jsonObject.optInt("access_token_expired"));

                if (successCallback != null) {
                    successCallback.onSuccess(200);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
