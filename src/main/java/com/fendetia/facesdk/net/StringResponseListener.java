/*
 * Reuses MultipartResponseListener unchanged, so GET replies take the same handleResponse path as
 * POST replies.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

/**
 * GET 请求的结果交给 HttpRequest 统一处理，与 POST 相同
 */
class StringResponseListener extends MultipartResponseListener {

    StringResponseListener(HttpRequest request, Context context, HttpRequest.SuccessCallback success,
                           HttpRequest.FailCallback fail) {
        super(request, context, success, fail);
    }
}
