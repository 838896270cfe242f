package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

/**
 * 应用行为数据添加接口类，请勿混淆
 */
public class MsdkAppAddBehavior {

    /**
     * 添加应用行为数据
     *
     * @param context      上下文
     * @param app_token    应用AppToken
     * @param access_token 用户Token
     * @param tag          请求Tag
     * @param data         行为数据
     * @param success      请求成功callback
     * @param fail         请求失败callback
     */
    public MsdkAppAddBehavior(final Context context, final String app_token, final String access_token, final String tag, final String data, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://api.service.example/v1/app/behavior", null, null,
                new AppAddBehaviorResponseHandler(this, context, success, fail), new AppAddBehaviorFailListener(this, fail),
                "app_token", app_token,
                "access_token", access_token,
                "tag", tag,
                "data", data);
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
