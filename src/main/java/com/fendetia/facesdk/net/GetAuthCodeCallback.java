/*
 * Turns the response to a verification-code send into one callback. Status 200 calls the success
 * callback. Other statuses pass error_code 1016, 1006 and 1010 through unchanged and turn any
 * other code into 1000. A body that fails to parse is also reported as 1000, so the caller always
 * hears back when a fail callback is set.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码的回调
 */
class GetAuthCodeCallback implements HttpRequest.SuccessCallback {
    final MsdkGetAuthCode code;
    final MsdkGetAuthCode.SuccessCallback successCallback;
    final MsdkGetAuthCode.FailCallback failCallback;

    GetAuthCodeCallback(
            MsdkGetAuthCode code,
            MsdkGetAuthCode.SuccessCallback successCallback,
            MsdkGetAuthCode.FailCallback failCallback
    ) {
        this.code = code;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            if (object.optInt("status") == 200){
                if (successCallback != null) {
                    // status is read again here, so the value passed is always 200.
                    successCallback.onSuccess(object.optInt("status"));
                }
            }else{
                switch (object.optInt("error_code")){
                    case 1016:
                        if (failCallback != null){
                            failCallback.onFail(1016);
                        }
                        break;
                    case 1006:
                        if (failCallback != null) {
                            failCallback.onFail(1006);
                        }
                        break;
                    case 1010:
                        if (failCallback != null){
                            failCallback.onFail(1010);
                        }
                        break;
                    default:
                        // A missing error_code reads as 0 and ends up here as 1000.
                        if (failCallback != null){
                            failCallback.onFail(1000);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After logging the stack trace, the caller still receives 1000, so a malformed reply
            // does not pass silently.
            if (failCallback != null){
                failCallback.onFail(1000);
            }
        }
    }
}
