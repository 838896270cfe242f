package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import org.json.JSONObject;

/**
 * Token获取接口类，请勿混淆
 */
public class MsdkAppToken {

    /**
     * token获取
     *
     * @param context         上下文
     * @param app_id          应用id
     * @param app_secret      应用secret
     * @param device_type     设备类型
     * @param android_package 应用包名
     * @param android_key     应用key
     * @param deviceName      设备名称
     * @param deviceInfo      设备信息
     * @param success         请求成功callback接口
     * @param fail            请求失败callback接口
     */
    public MsdkAppToken(final Context context, final String app_id, final String app_secret, final String device_type, final String android_package, final String android_key,
                        String deviceName, String deviceInfo, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/token/sdk_get_app_token", null,
                null, new AppTokenResponseHandler(this, success, fail), new AppTokenFailListener(this, fail),
                "app_id", app_id,
                "app_secret", app_secret,
                "device_type", device_type,
                "android_package", android_package,
                "android_key", android_key,
                "sdk_version", "20160809",
                "device_name", deviceName,
                "device_info", deviceInfo,
                "channel", "");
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
