/*
 * Reacts to a successful authorization-status query by resolving the phone and then choosing the
 * next account step from the status. Status 1 logs in and status 2 signs up with the app token,
 * both through the account manager. Status 3 opens the registration view after a delay, or starts
 * hack detection when the view's current action is 12. Codes 1017 and 1018 mirror the fail
 * handler's guide-lock and auditing branches, and other statuses are ignored.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkAuthorized;

class AuthSuccessHandler implements MsdkAuthorized.SuccessCallback {
    final SuperIDAccountManager accountManager;
    final String tokenPhone;
    final String inputPhone;

    AuthSuccessHandler(SuperIDAccountManager accountManager, String tokenPhone, String inputPhone) {
        this.accountManager = accountManager;
        this.tokenPhone = tokenPhone;
        this.inputPhone = inputPhone;
    }

    /**
     * Hides loading first and then posts ShowRegistViewTask on the manager's handler 800 ms later,
     * so the registration view appears only after a fixed gap following hideLoading.
     */
    private void hideLoadingThenShowRegist() {
        accountManager.view.hideLoading(false);

        accountManager.mHandler.postDelayed(new ShowRegistViewTask(this), 800);
    }

    @Override
    public void onSuccess(int status) {
        if (accountManager.activity.isFinishing())
            return;

        // A token-based query uses the cached token phone and marks the analytics record as
        // phone-from-token with the value 1.
        if (tokenPhone != null) {
            accountManager.phone = Cache.getCached(accountManager.activity, "phonefromtoken");
            accountManager.mEAnalytics.addIsPhoneFromToken(1);
        } else {
            accountManager.phone = inputPhone;
        }

        switch (status) {
            case 1:
                accountManager.login(accountManager.phone);
                break;
            case 2:
                accountManager.signUp(accountManager.phone, UserInfo.getInstance().mAppToken);
                break;
            case 3:
                if (accountManager.view.getCurrentAction() != 12) {
                    hideLoadingThenShowRegist();
                } else {
                    accountManager.startHackDetect();
                }
                break;

            case 1017:
                accountManager.mEAnalytics.addEvent("402");
                accountManager.view.hideLoading(false);
                accountManager.view.showGuideLock(accountManager.phone);
                break;
            case 1018:
                accountManager.mEAnalytics.addEvent(
                        "403");
                AlertDialogUtil.showSigleButtonDialog(accountManager.activity,
                        MResource.getStringId(accountManager.activity, "superid_tips_auditing"),
                        MResource.getStringId(accountManager.activity, "superid_action_sure"),
                        new AuthSuccessAuditingListener(this));
                break;
            default:
                break;

        }
    }
}
