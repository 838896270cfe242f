package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * 用app_token获取人脸属性接口类，请勿混淆
 */
public class MsdkAppGetAttributes {

    /**
     * 获取人脸属性
     *
     * @param context   上下文
     * @param app_token 应用AppToken
     * @param device_id 设备id
     * @param face      上传的人脸文件
     * @param format    格式
     * @param position  人脸位置信息
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkAppGetAttributes(final Context context, final String app_token, final String device_id, final File face, final String format, final String position, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/app/get_attributes", "face", face,
                new AppAttributesResponseHandler(this, context, success, fail), new AppAttributesFailListener(this, fail),
                "app_token", app_token,
                "device_id", device_id,
                "format", format,
                "position", position);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(JSONObject data);
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(int errorCode);
    }
}
