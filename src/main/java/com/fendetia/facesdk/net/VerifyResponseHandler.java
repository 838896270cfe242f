/*
 * Handles a verification response. Status 200 passes the "data" object, or null if absent, to the
 * success callback. Any other status hands the whole parsed reply, not a code, to the fail
 * callback.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核验请求响应处理器
 */
class VerifyResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkVerify verify;
    final MsdkVerify.SuccessCallback successCallback;
    final MsdkVerify.FailCallback failCallback;

    VerifyResponseHandler(MsdkVerify verify, MsdkVerify.SuccessCallback successCallback,
                          MsdkVerify.FailCallback failCallback) {
        this.verify = verify;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // A missing status is read as 0, so such a reply also goes to onFail with the full
            // object.
            int status = jsonObject.optInt("status");
            if (status != 200) {
                if (failCallback != null) {
                    failCallback.onFail(jsonObject);
                }
            } else {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (successCallback != null) {
                    successCallback.onSuccess(dataObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
