/*
 * Asks the server about native library updates when the object is constructed. It sends a GET with
 * the app token and SDK version, and handler objects wrap the given callbacks.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import org.json.JSONObject;

/**
 * so库更新验证接口类，请勿混淆
 */
public class MsdkSoUpdate {

    /**
     * so库更新检查
     *
     * @param context        上下文
     * @param app_token      应用AppToken
     * @param success        请求成功callback
     * @param fail           请求失败callback
     */
    public MsdkSoUpdate(final Context context, final String app_token, final SuccessCallback success, final FailCallback fail) {

        // Because this is sent as GET, app_token and the SDK version travel in the URL query. No
        // cached token expiry is checked first.
        new HttpRequest(context, Request.HttpMethod.GET, "https://apis.vendor.example/v1/sdk/update_files", null, null,
                new SoUpdateCallback(this, success, fail), new SoUpdateFailListener(this, fail),
                "app_token", app_token,
                "sdk_version", "20160809"
        );

    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(JSONObject json);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail();
    }
}
