/*
 * Interprets the reply to a user-behavior recording request. When status is 200,
 * access_token_expired from the reply is cached and the success callback gets 200. Otherwise
 * error_code selects the fail code: 1006 and 1007 are unchanged, 1016 becomes 117, and 1002 is
 * split by message into 116, 115 or 1000. Any other value, including 0 for a missing code, becomes
 * 1000. The cached access_token and access_token_expired are dropped for the 116 and 1007
 * outcomes.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录用户行为请求响应处理器
 */
class UserAddBehaviorResponseHandler implements HttpRequest.SuccessCallback {

    final Context context;
    final MsdkUserAddBehavior behavior;
    final MsdkUserAddBehavior.SuccessCallback successCallback;
    final MsdkUserAddBehavior.FailCallback failCallback;

    UserAddBehaviorResponseHandler(MsdkUserAddBehavior behavior,
                                   Context context,
                                   MsdkUserAddBehavior.SuccessCallback successCallback,
                                   MsdkUserAddBehavior.FailCallback failCallback) {
        this.behavior = behavior;
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;

    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // A missing status reads as 0 and takes the error path.
            int status = jsonObject.optInt("status");
            if (status != 200) {
                switch (jsonObject.optInt("error_code")) {
                    // Only the exact messages invalid "access_token" and invalid "app_token" are
                    // told apart. equals is case-sensitive, so any variation falls to 1000.
                    case 1002:
                        if (failCallback != null) {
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
                            // A rejection with 1007 also clears the token cache, but only if a
                            // fail callback exists.
                            Cache.deleCached(context, "access_token", "access_token_expired");
                            failCallback.onFail(1007);
                        }
                        break;
                    case 1016:
                        if (failCallback != null) {
                            // Example: error_code 1016 reaches the caller as onFail(117).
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
                // This writes the cache even when successCallback is null, and an absent field
                // becomes 0.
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
