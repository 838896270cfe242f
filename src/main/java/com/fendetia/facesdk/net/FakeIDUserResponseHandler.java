/*
 * Handles the response to a user access-token request. On status 200 with a data object, it caches
 * access_token and open_id from data and reports success code 1. Error 1003 is also reported
 * through the success callback, as code 2. On the fail callback, 1006 keeps its code and 1016
 * becomes 117. Error 1002 becomes 115 for an invalid app_token message and 1000 otherwise, and all
 * other errors become 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户访问令牌请求响应处理器
 */
class FakeIDUserResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkFakeIDUser user;
    final Context context;
    final MsdkFakeIDUser.SuccessCallback successCallback;
    final MsdkFakeIDUser.FailCallback failCallback;

    FakeIDUserResponseHandler(MsdkFakeIDUser user, Context context,
                              MsdkFakeIDUser.SuccessCallback successCallback,
                              MsdkFakeIDUser.FailCallback failCallback) {
        this.user = user;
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
                    case 1002:
                        // The message test is part of the condition, so a 1002 with any other
                        // message falls to the else branch and yields 1000.
                        if (failCallback != null
                                && jsonObject.optString("message").equals("invalid \"app_token\"")) {
                            failCallback.onFail(115);
                        } else if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        break;
                    // Error 1003 counts as an answer, not a failure, and is passed to the success
                    // callback as 2.
                    case 1003:
                        if (successCallback != null) {
                            successCallback.onSuccess(2);
                        }
                        break;
                    case 1006:
                        if (failCallback != null) {
                            failCallback.onFail(1006);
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
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // A missing or non-object data field fails with 1000 and returns before the cache
                // is written.
                if (dataObject == null) {
                    if (failCallback != null) {
                        failCallback.onFail(1000);
                    }
                    return;
                }

                // Both keys and their values are passed to a single Cache.saveCached call. An
                // absent field is passed as an empty string because optString defaults to "".
                Cache.saveCached(context, "access_token",
                        dataObject.optString("access_token"), "open_id",
                        dataObject.optString("open_id"));

                if (successCallback != null) {
                    successCallback.onSuccess(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
