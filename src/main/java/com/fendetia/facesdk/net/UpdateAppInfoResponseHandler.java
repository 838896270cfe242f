/*
 * Processes the response of a request that updates the user's app info, and keeps the cached
 * access token in line with it. A 200 status stores access_token_expired and reports 200 to the
 * success callback. On failure, error_code picks the fail code: 1006 and 1007 keep theirs, 1016
 * becomes 117, 1002 is split by message into 116, 115 or 1000, and anything else is 1000. The 116
 * and 1007 outcomes first clear the cached access_token and access_token_expired.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户APP信息请求响应处理器
 */
class UpdateAppInfoResponseHandler implements HttpRequest.SuccessCallback {

    final Context context;
    final MsdkUpdateAppInfo appInfo;
    final MsdkUpdateAppInfo.SuccessCallback successCallback;
    final MsdkUpdateAppInfo.FailCallback failCallback;

    UpdateAppInfoResponseHandler(MsdkUpdateAppInfo appInfo,
                                 Context context,
                                 MsdkUpdateAppInfo.SuccessCallback successCallback,
                                 MsdkUpdateAppInfo.FailCallback failCallback) {
        this.appInfo = appInfo;
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;

    }

    @Override
    public void onSuccess(String result) {
        try {
            // If result is not valid JSON, the constructor throws, the catch below prints the
            // error, and no callback runs.
            JSONObject jsonObject = new JSONObject(result);

            int status = jsonObject.optInt("status");
            if (status != 200) {
                switch (jsonObject.optInt("error_code")) {
                    case 1002:
                        if (failCallback != null) {
                            // Example: {"status":401,"error_code":1002,"message":"invalid
                            // \"access_token\""} clears the token cache and calls onFail(116). The
                            // same code with an invalid app_token message calls onFail(115) and
                            // leaves the cache alone.
                            if (jsonObject.optString("message").equals("invalid \"access_token\"")) {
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
                            // The cache is cleared only when a fail callback is registered,
                            // because the call sits inside the null check.
                            Cache.deleCached(context, "access_token", "access_token_expired");
                            failCallback.onFail(1007);
                        }
                        break;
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
                // optInt stores 0 when the reply has no access_token_expired field.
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
