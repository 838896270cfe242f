/*
 * Sends user behavior data only while the cached access token is unexpired. Otherwise it reports
 * 1007 to the fail callback and builds no request.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 用户行为数据添加<br>
 */
public class MsdkUserAddBehavior {

    public interface SuccessCallback {
        void onSuccess(int response);
    }

    public interface FailCallback {
        void onFail(int errorCode);
    }

    /**
     * 初始化对象<br>
     * @param context 应用上下文对象
     * @param app_token 应用码
     * @param access_token 令牌码
     * @param tag 请求Tag
     * @param data 用户行为数据
     * @param successCallback 成功回调
     * @param failCallback 失败回调
     */
    public MsdkUserAddBehavior(Context context, String app_token, String access_token, String tag, String data,
                               SuccessCallback successCallback, FailCallback failCallback) {
        //判断token是否过期
        //当前的system time
        long time = System.currentTimeMillis()/1000;
        // The expiry defaults to 0 when nothing is cached. That is always below the current
        // second, so a missing expiry counts as expired and yields 1007.
        int access_token_expired = Cache.getIntCached(context,"access_token_expired",0);
        // Both values are seconds since the epoch. An expiry equal to the current second still
        // counts as valid.
        if (access_token_expired < time) {
            if (failCallback != null) {
                failCallback.onFail(1007);
            }
        }else {
            // The response and error handlers receive this instance and the caller's callbacks.
            // The trailing arguments alternate the names app_token, access_token, tag and data
            // with their values.
            new HttpRequest(
                    context,
                    Request.HttpMethod.POST,
                    "https://api.service.example/v1/user/behavior",
                    null,
                    null,
                    new UserAddBehaviorResponseHandler(this, context,successCallback,failCallback),
                    new UserAddBehaviorErrorHandler(this, failCallback),
                    "app_token",
                    app_token,
                    "access_token",
                    access_token,
                    "tag",
                    tag,
                    "data",
                    data
            );
        }
    }
}
