/*
 * Uploads one face image for a silent liveness check. The constructor builds a multipart
 * HttpRequest that carries the file under the name face plus app_token. HackDetectCallback
 * receives both callbacks, and HackDetectFailListener receives only the fail callback.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * 人脸静默检测接口类，请勿混淆
 */
public class MsdkHackDetect {

    /**
     * 人脸静默检测
     *
     * @param context   上下文
     * @param face      上传的人脸文件
     * @param app_token 应用AppToken
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkHackDetect(final Context context, final File face, final String app_token, final SuccessCallback success, final FailCallback fail) {

        // The face file is the only payload besides app_token; no phone, format or position fields
        // are sent to this endpoint.
        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/hack_detect", "face", face,
                new HackDetectCallback(this, success, fail), new HackDetectFailListener(this, fail),
                "app_token", app_token);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        /**
         * The callback takes no arguments, so a caller learns that the check succeeded but gets no
         * data from the reply.
         */
        void onSuccess();
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        /**
         * Failure hands back a JSONObject, unlike the int codes used by the lookup endpoints.
         */
        void onFail(JSONObject json);
    }
}
