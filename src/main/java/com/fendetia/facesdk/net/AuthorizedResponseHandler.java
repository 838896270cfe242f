/*
 * Maps the authorization-status response to a small result code. Code 1 means the user is
 * authorized, 2 means not, and 3 is sent when the server answers with error_code 1003. All three
 * go through the success callback. On the fail callback, 1006 and 1016 keep their codes, while
 * other errors and a 200 reply without data become 1000. On a 200 reply the phone number from data
 * is cached first.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查用户授权状态请求响应处理器
 */
class AuthorizedResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkAuthorized authorized;
    final Context context;
    final MsdkAuthorized.SuccessCallback successCallback;
    final MsdkAuthorized.FailCallback failCallback;

    AuthorizedResponseHandler(MsdkAuthorized authorized,
                              Context context,
                              MsdkAuthorized.SuccessCallback successCallback,
                              MsdkAuthorized.FailCallback failCallback) {
        this.authorized = authorized;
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
                    // Error 1003 is treated as an answer rather than a failure and is reported as
                    // success code 3.
                    case 1003:
                        if (successCallback != null) {
                            successCallback.onSuccess(3);
                        }
                        break;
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
                    default:
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        break;
                }
            } else {
                JSONObject dataJSON = jsonObject.optJSONObject("data");
                // A 200 reply whose "data" is missing or not an object fails with 1000 and returns
                // before anything is cached.
                if (dataJSON == null) {
                    if (failCallback != null) {
                        failCallback.onFail(1000);
                    }
                    return;
                }

                // The phone is cached before the authorized flag is checked, so it is stored in
                // both the authorized and unauthorized cases. optString gives an empty string if
                // the field is absent.
                Cache.saveCached(context, "phonefromtoken", dataJSON.optString("phone"));

                // optBoolean defaults to false, so a missing authorized flag counts as not
                // authorized.
                if (!dataJSON.optBoolean("authorized")) {
                    if (successCallback != null) {
                        // The cached access_token is dropped for an unauthorized user, but only
                        // when a success callback is present.
                        Cache.deleCached(context, "access_token");
                        successCallback.onSuccess(2);
                    }
                } else {
                    if (successCallback != null) {
                        successCallback.onSuccess(1);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
