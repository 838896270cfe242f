/*
 * Interprets the secure-email check response. Status 200 hands "data", which is null if absent,
 * straight to the success callback. Failures are mapped to fail codes by error_code: 1006 and 1011
 * keep their values, 1016 becomes 117, and 1002 depends on the message. Anything else, including a
 * missing error_code read as 0, becomes 1000. Unlike the token-updating handlers, this one touches
 * no cache.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 检查安全邮箱请求响应处理器
 */
class CheckSecureEmailResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkCheckSecureEmail email;
    final MsdkCheckSecureEmail.SuccessCallback successCallback;
    final MsdkCheckSecureEmail.FailCallback failCallback;

    CheckSecureEmailResponseHandler(MsdkCheckSecureEmail email,
                                    MsdkCheckSecureEmail.SuccessCallback successCallback,
                                    MsdkCheckSecureEmail.FailCallback failCallback) {
        this.email = email;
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
                    // There is no invalid access_token case here, so that message also ends up as
                    // 1000.
                    case 1002:
                        if (failCallback != null) {
                            // The app_token message is mapped to 115, and any other message to 1000.
                            if (jsonObject.optString("message").equals("invalid \"app_token\"")) {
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
                    case 1011:
                        if (failCallback != null) {
                            failCallback.onFail(1011);
                        }
                        break;
                    // Worked example: a body of {"status":400,"error_code":1016} leads to
                    // onFail(117), not onFail(1016).
                    case 1016:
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
                // optJSONObject returns null when "data" is missing or is not an object, and that
                // null is passed on unchanged.
                JSONObject dataJSONObject = jsonObject.optJSONObject("data");

                if (successCallback != null) {
                    successCallback.onSuccess(dataJSONObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
