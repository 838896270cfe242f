/*
 * Interprets the UID authorization response as a small result code. The success callback gets 1
 * after an authorized token and its expiry are stored in Cache. It gets 2 when the user is not
 * authorized, either through authorized false in a 200 reply or through error_code 1003. Other
 * failures reach the fail callback as 117, 115, 1006 or 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交UID
 */
class UidAuthorizedCallback implements HttpRequest.SuccessCallback {
    final MsdkUidAuthorized authorized;
    final MsdkUidAuthorized.SuccessCallback successCallback;
    final MsdkUidAuthorized.FailCallback failCallback;
    final Context context;

    UidAuthorizedCallback(MsdkUidAuthorized authorized
            , Context context
            ,MsdkUidAuthorized.SuccessCallback successCallback
            ,MsdkUidAuthorized.FailCallback failCallback
    ) {
        this.authorized = authorized;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
        this.context = context;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);

            int errorCode = object.optInt("status");

            switch (errorCode) {
                case 200:
                    JSONObject data = object.optJSONObject("data");
                    // A 200 reply without a data object is reported as 1000 before anything is
                    // cached.
                    if (data == null) {
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        break;
                    }
                    // optBoolean gives false for a missing authorized field, so such a reply
                    // reports 2 and stores no token.
                    if (!data.optBoolean("authorized")){
                        if (successCallback != null){
                            successCallback.onSuccess(2);
                        }
                    }else {
                        //存储返回的access_token
                        Cache.saveCached(context,"access_token",data.optString("access_token"));

                        //存储过期时间
                        Cache.saveIntCached(context,"access_token_expired",object.optInt("access_token_expired"));
                        // The token came from data, but its expiry came from the top level of the
                        // response. A missing expiry is stored as 0, which MsdkUserAddBehavior
                        // treats as expired.
                        if (successCallback != null) {
                            successCallback.onSuccess(1);
                        }
                    }
                    break;
                default:
                    switch (object.optInt("error_code")) {
                        case 1016:
                            if (failCallback != null) {
                                // 1016 is reported to the caller as 117, not passed through.
                                failCallback.onFail(117);
                            }
                            break;
                        case 1002://无效token
                            if(failCallback != null) {
                                String message = object.optString("message");
                                // An invalid app token becomes 115, any other message 1000.
                                if (message.equals("invalid \"app_token\"")) {
                                    failCallback.onFail(115);
                                } else {
                                    failCallback.onFail(1000);
                                }
                            }
                            break;
                        case 1003://用户未授权
                            // An unauthorized user reaches the success callback with 2, the same
                            // result as authorized false in a 200 reply.
                            if (successCallback != null) {
                                successCallback.onSuccess(2);
                            }
                            break;
                        case 1006:
                            if (failCallback != null) {
                                failCallback.onFail(1006);
                            }
                            break;
                        default:
                            // Unknown or missing error codes become 1000.
                            if (failCallback != null) {
                                failCallback.onFail(1000);
                            }
                            break;
                    }
                    break;
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and no callback runs.
            e.printStackTrace();
        }
    }
}
