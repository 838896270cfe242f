/*
 * On a successful login this resets the face rebundle counter, writes the access token to a file
 * when not in business mode, and ends with result code 109.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.net.MsdkLogin;

import org.json.JSONObject;

/**
 * 登录成功：登录信息已由 LoginCallback 缓存；非企业模式下把 access_token 写入令牌文件，以结果 109 结束
 */
class LoginSuccessHandler implements MsdkLogin.SuccessCallback {
    final SuperIDAccountManager accountManager;
    final String phone;

    LoginSuccessHandler(SuperIDAccountManager accountManager, String phone) {
        this.accountManager = accountManager;
        this.phone = phone;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Resetting faceRebundleTime to 0 makes a later run of failures count again from the
        // start.
        accountManager.faceRebundleTime = 0;
        // getIsBusiness is compared as a string, so any value other than "true" leads to the token
        // write.
        if (!accountManager.view.getIsBusiness().equals("true")) {
            SuperIDUtils.writeSth("a089ddpew3fd0m8hg.bin", json.optJSONObject("data").optString("access_token"));
        }
        // The result code is set last, after the token file has been written.
        accountManager.view.setResultCode(109);
    }
}
