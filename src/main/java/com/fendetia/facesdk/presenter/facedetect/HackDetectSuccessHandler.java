/*
 * Continues after a passed hack check, but ignores the result if the activity is finishing. For
 * current action 12 it hides loading and opens the registration view. For every other action it
 * queries the user's auth state again with the stored phone.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.net.MsdkHackDetect;

/**
 * 静默活体检测通过：未注册用户的登录（操作 12）弹出注册框，其余重新查询授权状态继续原来的流程
 */
class HackDetectSuccessHandler implements MsdkHackDetect.SuccessCallback {
    final SuperIDAccountManager accountManager;

    HackDetectSuccessHandler(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess() {
        if (accountManager.activity.isFinishing())
            return;

        if (accountManager.view.getCurrentAction() == 12) {
            accountManager.view.hideLoading(false);
            // A null or empty phone both pass null to showRegistView. Any other value is passed
            // through unchanged.
            accountManager.view.showRegistView(
                    accountManager.phone == null || accountManager.phone.equals("") ? null : accountManager.phone);
        } else {
            // The second argument is null here, and loading stays visible on this path.
            accountManager.isUserAuth(accountManager.phone, null);
        }
    }
}
