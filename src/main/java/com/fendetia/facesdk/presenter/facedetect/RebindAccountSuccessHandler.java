/*
 * On a successful rebind this resets the face rebundle counter and logs in with the stored phone.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.net.MsdkRebundleAccount;

import org.json.JSONObject;

/**
 * 重新绑定人脸成功：失败计数清零，用这个手机号重新登录
 */
class RebindAccountSuccessHandler implements MsdkRebundleAccount.SuccessCallback {
    final SuperIDAccountManager accountManager;

    RebindAccountSuccessHandler(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(JSONObject data) {
        accountManager.faceRebundleTime = 0;
        // rebundlePhone is set by the token request and signup failure handlers when they reach
        // their retry limit.
        accountManager.login(accountManager.rebundlePhone);
    }
}
