/*
 * Forwards the token request response by status. 200 sends the full response to the success
 * callback, and any other status sends it to the fail callback. Nothing is extracted or cached
 * here, and parse failures are only logged.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求Token时的回调
 */
class RequestTokenCallback  implements HttpRequest.SuccessCallback {
    final MsdkRequestToken token;
    final MsdkRequestToken.SuccessCallback successCallback;
    final MsdkRequestToken.FailCallback failCallback;

    RequestTokenCallback(MsdkRequestToken token,
                                     MsdkRequestToken.SuccessCallback successCallback,
                                     MsdkRequestToken.FailCallback failCallback
    ) {
        this.token = token;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            // A missing or non-numeric status reads as 0 and is routed to the fail callback.
            int errorCode = object.optInt("status");
            switch (errorCode) {
                case 200:
                    if (successCallback != null) {
                        successCallback.onSuccess(object);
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
