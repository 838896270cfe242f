package com.fendetia.facesdk.net;

import android.content.Context;

import com.fendetia.facesdk.net.framework.base.Request;

import org.json.JSONObject;

/**
 * 合作方用户注册接口类，请勿混淆
 */
public class MsdkLeTVSignUp {

    /**
     * 合作方用户注册
     *
     * @param context   上下文
     * @param app_token 应用AppToken
     * @param phone     手机号
     * @param uid       用户在app中的id
     * @param info      app提供的用户信息
     * @param success   请求成功callback
     * @param fail      请求失败callback
     */
    public MsdkLeTVSignUp(final Context context, final String app_token, final String phone, final String uid, final String info, final SuccessCallback success, final FailCallback fail) {

        new HttpRequest(context, Request.HttpMethod.POST, "https://apis.vendor.example/v1/partner/signup", null, null,
                new PartnerSignUpCallback(this, success, context, fail), new LeTVSignUpFailListener(this, fail),
                "app_token", app_token,
                "phone", phone,
                "uid", uid,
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
