/*
 * Updates the user's id within the app on the server when the object is constructed. It first
 * requires that the cached access-token expiry has not passed, and otherwise reports 1007 through
 * fail without a request. The post carries both tokens and the uid, with no file.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 更新业务id接口类，请勿混淆
 */
public class MsdkUpdateAppUid {

    /**
     * 更新业务id
     *
     * @param context        上下文
     * @param app_token      应用AppToken
     * @param access_token   用户Token
     * @param uid            用户在app中的id
     * @param success        请求成功callback
     * @param fail           请求失败callback
     */
    public MsdkUpdateAppUid(final Context context, final String app_token, final String access_token, final String uid, final SuccessCallback success, final FailCallback fail) {

        // The cached expiry in seconds must not be earlier than now. An absent value reads as 0,
        // so fail receives 1007 and nothing is sent.
        boolean tokenRight = Cache.getIntCached(context, "access_token_expired", 0) >= ((long) System.currentTimeMillis() / 1000);
        if (!tokenRight) {
            if (fail != null) {
                fail.onFail(1007);
            }
        } else {
            // If uid is null or empty, the "uid" part is left out of the form, though the request
            // is still sent.
            new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/app/uid", null, null,
                    new UpdateAppUidResponseHandler(this, context, success, fail), new UpdateAppUidFailListener(this, fail),
                    "app_token", app_token,
                    "access_token", access_token,
                    "uid", uid
            );
        }

    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(int code);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(int errorCode);
    }
}
