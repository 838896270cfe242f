/*
 * Routes the account thaw response. Status 200 passes the data object to the success callback, and
 * other statuses pass the full response to the fail callback so its error fields stay available.
 * Nothing is cached, and parse errors are only logged.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

class ThawAccountCallback implements HttpRequest.SuccessCallback {
    final MsdkThawAccount account;
    final MsdkThawAccount.SuccessCallback successCallback;
    final MsdkThawAccount.FailCallback failCallback;

    ThawAccountCallback(MsdkThawAccount account,
                               MsdkThawAccount.SuccessCallback successCallback,
                               MsdkThawAccount.FailCallback failCallback
    ) {
        this.account = account;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            int errorCode = object.optInt("status");
            switch (errorCode) {
                case 200:
                    // optJSONObject returns null when data is missing or not an object, and that
                    // null reaches the success callback unchanged.
                    JSONObject data = object.optJSONObject("data");
                    if (successCallback != null) {
                        successCallback.onSuccess(data);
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
