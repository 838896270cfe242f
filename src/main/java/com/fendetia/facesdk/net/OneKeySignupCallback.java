/*
 * Routes the one-key signup response by status. 200 hands the whole response to the success
 * callback, and anything else hands it to the fail callback. Nothing is written to Cache here, and
 * parse failures are only logged.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键注册时的回调
 */
class OneKeySignupCallback implements HttpRequest.SuccessCallback {
    final MsdkOneKeySignup signup;
    final MsdkOneKeySignup.SuccessCallback successCallback;
    final MsdkOneKeySignup.FailCallback failCallback;


    OneKeySignupCallback(MsdkOneKeySignup signup,
                                MsdkOneKeySignup.SuccessCallback successCallback,
                                MsdkOneKeySignup.FailCallback failCallback
    ) {
        this.signup = signup;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);

            // A missing or non-numeric status reads as 0 and goes to the fail callback.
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
