/*
 * Handles the response of a request that updates the user's app UID. Success (status 200) caches
 * the returned access_token_expired and reports 200. Failure codes follow error_code: 1006, 1007
 * and 1014 pass through, 1016 is reported as 117, 1002 is resolved by message into 116, 115 or
 * 1000, and all other codes give 1000. When the result is 116 or 1007, the cached access_token and
 * access_token_expired are cleared before onFail is called.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户APP_UID请求响应处理器
 */
class UpdateAppUidResponseHandler implements HttpRequest.SuccessCallback {

    final Context context;
    final MsdkUpdateAppUid appUid;
    final MsdkUpdateAppUid.SuccessCallback successCallback;
    final MsdkUpdateAppUid.FailCallback failCallback;

    UpdateAppUidResponseHandler(MsdkUpdateAppUid appUid,
                                Context context,
                                MsdkUpdateAppUid.SuccessCallback successCallback,
                                MsdkUpdateAppUid.FailCallback failCallback) {
        this.appUid = appUid;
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
                        if (failCallback != null) {
                            if (jsonObject.optString("message").equals("invalid \"access_token\"")) {
                                // Clearing comes first, so the token cache is already emptied when
                                // onFail runs.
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
                    // Unlike the app-info and behavior handlers in this package, 1014 gets its own
                    // case here and is passed through unchanged rather than collapsing to 1000.
                    case 1014:
                        if (failCallback != null) {
                            failCallback.onFail(1014);
                        }
                        break;
                    case 1016:
                        // 1016 is changed to 117 before it reaches the caller.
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
                // This is stored before the success callback runs, and a missing field is saved as
                // 0.
                Cache.saveIntCached(context, "access_token_expired", jsonObject.optInt("access_token_expired"));

                if (successCallback != null) {
                    successCallback.onSuccess(200);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed here, and the caller receives no callback.
            e.printStackTrace();
        }
    }
}
