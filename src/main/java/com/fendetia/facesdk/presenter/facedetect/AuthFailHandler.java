/*
 * Handles a failed authorization-status query from isUserAuth by restoring the phone the query was
 * for and then branching on the returned code. Code 1006 offers a reauthorize dialog, 1016 sets
 * result code 117 on the view, 1017 shows the guide lock for the phone, and 1018 shows a
 * single-button auditing dialog. Any other code offers a retry through AuthConfirmCallBack. Each
 * branch first records its own analytics event.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkAuthorized;

class AuthFailHandler implements MsdkAuthorized.FailCallback {
    final SuperIDAccountManager accountManager;
    final String tokenPhone;
    final String inputPhone;

    AuthFailHandler(SuperIDAccountManager accountManager, String tokenPhone, String inputPhone) {
        this.accountManager = accountManager;
        this.tokenPhone = tokenPhone;
        this.inputPhone = inputPhone;
    }

    @Override
    public void onFail(int code) {
        // Loading is hidden before the finishing check, so it is cleared even when the activity is
        // closing and no dialog follows.
        accountManager.view.hideLoading(false);

        if (accountManager.activity.isFinishing())
            return;

        // For a token-based query, the phone cached under phonefromtoken is used instead of
        // inputPhone, which the shown callers pass as null in that case. This gives later dialogs
        // and retries a usable phone.
        accountManager.phone = tokenPhone != null
                ? Cache.getCached(accountManager.activity, "phonefromtoken")
                : inputPhone;

        switch (code) {
            case 1006:
                accountManager.mEAnalytics.addEvent("406");
                accountManager.showMessageDialog(new AuthReauthorizeCallBack(this));
                break;
            case 1016:
                accountManager.mEAnalytics.addEvent("409");
                accountManager.view.setResultCode(117);
                break;
            case 1017:
                accountManager.mEAnalytics.addEvent("402");
                accountManager.view.hideLoading(false);
                accountManager.view.showGuideLock(accountManager.phone);
                break;
            case 1018:
                accountManager.mEAnalytics.addEvent("403");
                AlertDialogUtil.showSigleButtonDialog(accountManager.activity,
                        MResource.getStringId(accountManager.activity, "superid_tips_auditing"),
                        MResource.getStringId(accountManager.activity, "superid_action_sure"),
                        new AuthFailAuditingListener(this));
                break;
            default:
                accountManager.mEAnalytics.addEvent("410");
                if (!accountManager.activity.isFinishing()) {
                    accountManager.showMessageDialog(new AuthConfirmCallBack(this));
                }
                break;
        }
    }
}
