/*
 * Checks an update response by status. 200 passes the whole response to the success callback.
 * Anything else calls the fail callback with no arguments, so the caller receives no error detail.
 * Parse failures are only logged.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

class SoUpdateCallback implements HttpRequest.SuccessCallback {
    final MsdkSoUpdate update;
    final MsdkSoUpdate.SuccessCallback successCallback;
    final MsdkSoUpdate.FailCallback failCallback;

    SoUpdateCallback(MsdkSoUpdate update,
                            MsdkSoUpdate.SuccessCallback successCallback,
                            MsdkSoUpdate.FailCallback failCallback
    ) {
        this.update = update;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);

            // A missing or non-numeric status reads as 0 and counts as failure.
            int errorCode = object.optInt("status");
            switch (errorCode) {
                case 200:
                    if (successCallback != null) {
                        successCallback.onSuccess(object);
                    }
                    break;
                default:
                    if (failCallback != null) {
                        failCallback.onFail();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
