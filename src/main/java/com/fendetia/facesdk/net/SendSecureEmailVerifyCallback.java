/*
 * Handles the response to sending an email verification code. Status 200 hands the data object to
 * the success callback, and other statuses translate error_code into a code for the fail callback.
 * 1016 becomes 117, an invalid app token message becomes 115, 1006 and 1011 pass through, and
 * anything else becomes 1000. Nothing is cached.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送安全邮件验证码得回调
 */
class SendSecureEmailVerifyCallback implements HttpRequest.SuccessCallback {
    final MsdkSendSecureEmailVerify verify;
    final MsdkSendSecureEmailVerify.SuccessCallback successCallback;
    final MsdkSendSecureEmailVerify.FailCallback failCallback;

    SendSecureEmailVerifyCallback(MsdkSendSecureEmailVerify verify,
                                         MsdkSendSecureEmailVerify.SuccessCallback successCallback,
                                         MsdkSendSecureEmailVerify.FailCallback failCallback
    ) {
        this.verify = verify;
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
                    if (successCallback != null) {
                        // data is read only when a success callback exists, and it may be null if
                        // the reply has no data object.
                        JSONObject data = object.optJSONObject("data");
                        successCallback.onSuccess(data);
                    }
                    break;
                default:
                    // A missing error_code reads as 0 and ends in the default branch as 1000.
                    switch (object.optInt("error_code")) {
                        case 1016:
                            if (failCallback != null) {
                                // 1016 is reported to the caller as 117.
                                failCallback.onFail(117);
                            }
                            break;
                        case 1002://无效token
                            if (failCallback != null) {
                                String message = object.optString("message");
                                // An exact invalid app token message becomes 115, any other
                                // message 1000.
                                if (message.equals("invalid \"app_token\"")) {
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

                        // 1011 is passed through unchanged.
                        case 1011:
                            if (failCallback != null) {
                                failCallback.onFail(1011);
                            }
                            break;
                        default:
                            if (failCallback != null) {
                                failCallback.onFail(1000);
                            }
                            break;
                    }
                    break;
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and neither callback runs.
            e.printStackTrace();
        }
    }
}
