package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸绑定申请请求令牌接口类，请勿混淆
 */
public class MsdkRequestToken {

    /**
     * 申请请求令牌
     *
     * @param context   上下文
     * @param face      上传的人脸文件
     * @param app_token 应用AppToken
     * @param token     令牌
     * @param phone     手机号
     * @param format    格式
     * @param position  人脸位置信息
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkRequestToken(final Context context, final File face, final String app_token, final String token, final String phone, final String format, final String position, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/request_token", "face", face,
                new RequestTokenCallback(this, success, fail), new RequestTokenFailListener(this, fail),
                "app_token", app_token,
                "token", token,
                "phone", phone,
                "format", format,
                "position", position);
    }

    /**
     * 成功回调接口
     */
    public interface SuccessCallback {

        void onSuccess(JSONObject json) throws JSONException;
    }

    /**
     * 失败回调接口
     */
    public interface FailCallback {

        void onFail(JSONObject json);
    }
}
