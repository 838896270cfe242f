/*
 * Parses the JSON body of an access-token request and routes it to the caller's callbacks. A
 * status of 200 hands the "data" object to the success callback. Any other status becomes a fail
 * code: error codes 1011 and 1016 pass through unchanged, and every other error_code becomes 1000.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取访问token请求响应处理器
 */
class AccessTokenResponseHandler implements HttpRequest.SuccessCallback {

    final MsdkAccessToken token;
    final MsdkAccessToken.SuccessCallback successCallback;
    final MsdkAccessToken.FailCallback failCallback;

    AccessTokenResponseHandler(MsdkAccessToken token, MsdkAccessToken.SuccessCallback
            successCallback, MsdkAccessToken.FailCallback failCallback) {
        this.token = token;
        this.successCallback = successCallback;
        this.failCallback = failCallback;

    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // optInt yields 0 when "status" is absent, so a body without it takes the failure
            // path.
            int status = jsonObject.optInt("status");
            if (status != 200) {
                switch (jsonObject.optInt("error_code")) {
                    case 1011:
                        if (failCallback != null) {
                            failCallback.onFail(1011);
                        }
                        break;
                    case 1016:
                        if (failCallback != null) {
                            failCallback.onFail(1016);
                        }
                        break;
                    default:
                        if (failCallback != null) {
                            failCallback.onFail(1000);
                        }
                        break;
                }
            } else {
                if (successCallback != null) {
                    successCallback.onSuccess(jsonObject.optJSONObject("data"));
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON makes the constructor above throw and ends here before
            // either callback runs, so the caller gets no answer.
            e.printStackTrace();
        }
    }
}
