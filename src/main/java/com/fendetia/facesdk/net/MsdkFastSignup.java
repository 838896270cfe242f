package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机快捷注册接口类，请勿混淆
 */
public class MsdkFastSignup {

    /**
     * 手机快捷注册
     *
     * @param context   上下文
     * @param files     上传文件（face、avatar）
     * @param app_token 应用AppToken
     * @param phone     手机号
     * @param position  人脸位置信息
     * @param app_uid   用户在app中的id
     * @param info      app提供的用户信息
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkFastSignup(final Context context, final Map<String, File> files, final String app_token, final String phone, final String position, final String app_uid, final String info, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/user/fast_signup", files,
                new FastSignupCallback(this, success, fail), new FastSignupFailListener(this, fail),
                "app_token", app_token,
                "phone", phone,
                "position", position,
                "app_uid", app_uid,
                "info", info);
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

        void onFail(JSONObject json);
    }
}
