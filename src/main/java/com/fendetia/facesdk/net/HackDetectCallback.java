/*
 * Reports a hack detection result. Status 200 triggers the success callback with no arguments, and
 * any other status hands the full response to the fail callback so the caller can read the
 * server's error details. Unparseable bodies are only logged.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

class HackDetectCallback  implements HttpRequest.SuccessCallback {
    final MsdkHackDetect detect;
    final MsdkHackDetect.SuccessCallback successCallback;
    final MsdkHackDetect.FailCallback failCallback;

    HackDetectCallback(MsdkHackDetect detect,
                                                      MsdkHackDetect.SuccessCallback successCallback,
                                                      MsdkHackDetect.FailCallback failCallback
    ) {
        this.detect = detect;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            // A missing or non-numeric status reads as 0 and therefore counts as failure.
            if (object.optInt("status") != 200) {
                if (failCallback != null) {
                    failCallback.onFail(object);
                }
            }else {
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
