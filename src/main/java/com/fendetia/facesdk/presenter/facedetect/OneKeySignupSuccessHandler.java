/*
 * On a successful one-key signup this saves the session from the response data and ends with
 * result code 109.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.net.MsdkOneKeySignup;

import org.json.JSONObject;

/**
 * 一键注册成功：保存登录信息，以结果 109 结束
 */
class OneKeySignupSuccessHandler implements MsdkOneKeySignup.SuccessCallback {
    final SuperIDAccountManager accountManager;
    final String phone;

    OneKeySignupSuccessHandler(SuperIDAccountManager accountManager, String phone) {
        this.accountManager = accountManager;
        this.phone = phone;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // saveSession gets the response's data object and the phone captured when this handler was
        // built.
        accountManager.saveSession(json.optJSONObject("data"), phone);
        // 109 is the same code LoginSuccessHandler sets, so both success paths end the same way.
        accountManager.view.setResultCode(109);
    }
}
