/*
 * On fast sign-up success, saves the session with the app-supplied phone from UserInfo and then
 * sets result code 109 on the view.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkFastSignup;

import org.json.JSONObject;

/**
 * 快捷注册成功：保存登录信息，以结果 109 结束
 */
class FastSignupSuccessHandler implements MsdkFastSignup.SuccessCallback {
    final SuperIDAccountManager accountManager;

    FastSignupSuccessHandler(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(JSONObject data) {
        accountManager.saveSession(data, UserInfo.getInstance().mAppPhone);
        accountManager.view.setResultCode(109);
    }
}
