/*
 * Adapts the framework's RequestListener to HttpRequest by passing every completed request back to
 * the HttpRequest that created it, together with the stored context and both callbacks.
 * HttpRequest.handleResponse therefore decides between success and failure. When deliverResponse
 * reports a network failure, stCode is -1 and response is null, so handleResponse must cope with
 * both.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

/**
 * POST（multipart）请求的结果交给 HttpRequest 统一处理
 */
class MultipartResponseListener implements Request.RequestListener<String> {
    final HttpRequest request;
    final Context context;
    final HttpRequest.SuccessCallback success;
    final HttpRequest.FailCallback fail;

    MultipartResponseListener(HttpRequest request, Context context, HttpRequest.SuccessCallback success,
                              HttpRequest.FailCallback fail) {
        this.request = request;
        this.context = context;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onComplete(int stCode, String response, String errMsg) {
        // errMsg is dropped here, so handleResponse can tell a network failure only from stCode -1
        // and a null response.
        request.handleResponse(context, stCode, response, success, fail);
    }
}
