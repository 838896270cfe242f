package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * 合照人脸比对接口类，请勿混淆
 */
public class MsdkGroupCompare {

    /**
     * 合照人脸比对
     *
     * @param context   上下文
     * @param face      上传的人脸文件
     * @param app_token 应用AppToken
     * @param faces     合照中的人脸位置
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkGroupCompare(final Context context, final File face, final String app_token, final String faces, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/app/group_compare", "face", face,
                new GroupCompareCallback(this, success, fail), new GroupCompareFailListener(this, fail),
                "app_token", app_token,
                "faces", faces);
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

        void onFail(JSONObject json);
    }
}
