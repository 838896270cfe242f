/*
 * Handles a failed fast sign-up. It hides loading first, then branches on the error code in the
 * response JSON. Its retry path, inherited through RetryCallBack, signs up again with the phone
 * the app supplied.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkFastSignup;

import org.json.JSONObject;

/**
 * 快捷注册失败：1016 以结果 117 结束，其它错误提示重试
 */
class FastSignupFailHandler extends RetryCallBack implements MsdkFastSignup.FailCallback {
    final SuperIDAccountManager accountManager;

    FastSignupFailHandler(SuperIDAccountManager accountManager) {
        super(accountManager);
        this.accountManager = accountManager;
    }

    @Override
    public void onFail(JSONObject json) {
        accountManager.view.hideLoading(false);
        // Code 1016 logs event 409 and sets result code 117 on the view. Other codes log event 410
        // and show the retry dialog, but only while the activity is not finishing.
        if (json.optInt("error_code") == 1016) {
            accountManager.mEAnalytics.addEvent("409");
            accountManager.view.setResultCode(117);
        } else if (!accountManager.activity.isFinishing()) {
            accountManager.mEAnalytics.addEvent("410");
            accountManager.showMessageDialog(this);
        }
    }

    @Override
    void retry() {
        // The retry reads the phone from UserInfo again instead of keeping a copy of it.
        accountManager.fastSignUp(UserInfo.getInstance().mAppPhone);
    }
}
