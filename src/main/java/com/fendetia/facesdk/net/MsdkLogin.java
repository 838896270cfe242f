package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * 人脸登录接口类，请勿混淆
 */
public class MsdkLogin {

    /**
     * 人脸登录
     *
     * @param context   上下文
     * @param face      上传的人脸文件
     * @param app_token 应用AppToken
     * @param phone     手机号
     * @param format    格式
     * @param position  人脸位置信息
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkLogin(final Context context, final File face, final String app_token, final String phone, final String format, final String position, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/sdk_login", "face", face,
                new LoginCallback(this, context, phone, success, fail), new LoginFailListener(this, fail),
                "app_token", app_token,
                "phone", phone,
                "format", format,
                "position", position);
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
