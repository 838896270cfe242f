/*
 * Parses the fast-signup response and routes it by status: 200 passes the data object to the
 * success callback, and any other status passes the whole response to the fail callback so its
 * error fields stay readable.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机快捷注册时的回调
 */
class FastSignupCallback implements HttpRequest.SuccessCallback {
    final MsdkFastSignup signup;
    final MsdkFastSignup.SuccessCallback successCallback;
    final MsdkFastSignup.FailCallback failCallback;

    FastSignupCallback(
            MsdkFastSignup signup,
            MsdkFastSignup.SuccessCallback successCallback,
            MsdkFastSignup.FailCallback failCallback
    ) {
        this.signup = signup;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            // optInt yields 0 when status is missing or not a number, so such a reply takes the
            // default branch and reaches the fail callback.
            int errorCode = object.optInt("status");
            switch (errorCode) {
                case 200:
                    if (successCallback != null) {
                        successCallback.onSuccess(object.optJSONObject("data"));
                    }
                    break;
                default:
                    if (failCallback != null) {
                        failCallback.onFail(object);
                    }
                    break;
            }
        } catch (JSONException e) {
            // A body that is not a JSON object is only logged, and neither callback runs.
            e.printStackTrace();
        }
    }
}
