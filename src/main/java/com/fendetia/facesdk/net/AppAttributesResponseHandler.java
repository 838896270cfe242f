/*
 * Handles the app-attributes response. A 200 status with a non-empty "data" field caches
 * data.resource_id and passes the data object to the success callback. Any other outcome becomes a
 * fail code: 1006 and 1016 are kept, and all other error codes map to 1000.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP属性信息请求响应处理器
 */
class AppAttributesResponseHandler implements HttpRequest.SuccessCallback {

    final Context context;
    final MsdkAppGetAttributes attributes;
    final MsdkAppGetAttributes.SuccessCallback successCallback;
    final MsdkAppGetAttributes.FailCallback failCallback;

    AppAttributesResponseHandler(MsdkAppGetAttributes attributes,
                                 Context context,
                                 MsdkAppGetAttributes.SuccessCallback successCallback,
                                 MsdkAppGetAttributes.FailCallback failCallback) {
        this.attributes = attributes;
        this.context = context;
        this.successCallback = successCallback;
        this.failCallback = failCallback;

    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            int status = jsonObject.optInt("status");
            // optString returns an empty string when "data" is missing, so a 200 reply without
            // data is routed to the failure branch.
            if (status == 200 && !jsonObject.optString("data").equals("")) {

                // resource_id is cached before the callbacks run, even when no success callback is
                // registered.
                Cache.saveCached(context, "resource_id",
                        jsonObject.optJSONObject("data").optString("resource_id"));

                if (successCallback != null) {
                    successCallback.onSuccess(jsonObject.optJSONObject("data"));
                } else {
                    // Without a success callback the data is still cached, and the fail callback
                    // receives 1000 instead.
                    if (failCallback != null) {
                        failCallback.onFail(1000);
                    }
                }
            } else {
                if (failCallback != null) {
                    // Here the null check on failCallback wraps the whole switch, so with no fail
                    // callback the error_code is not even read.
                    int error_code = jsonObject.optInt("error_code");
                    switch (error_code) {
                        case 1006:
                            failCallback.onFail(1006);
                            break;
                        case 1016:
                            failCallback.onFail(1016);
                            break;
                        default:
                            failCallback.onFail(1000);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
