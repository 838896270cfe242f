/*
 * Maps a failed account thaw response to a dialog or a result code on the shared
 * SuperIDAccountManager, logging an analytics event in each case. Unlike the other handlers it has
 * no finishing check at the top, and it never touches authRetryCount.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkThawAccount;

import org.json.JSONObject;

class ThawAccountFailHandler implements MsdkThawAccount.FailCallback {
    final SuperIDAccountManager accountManager;
    final String userId;

    ThawAccountFailHandler(final SuperIDAccountManager accountManager, final String userId) {
        this.accountManager = accountManager;
        this.userId = userId;
    }

    @Override
    public void onFail(final JSONObject response) {
        // A missing error_code reads as 0 and takes the default branch.
        switch (response.optInt("error_code")) {
            case 1012:
                this.accountManager.mEAnalytics.addEvent("404");
                this.accountManager.view.hideLoading(false);
                // Shown without checking whether the activity is finishing.
                AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                        MResource.getStringId(this.accountManager.activity, "superid_tips_missingface"),
                        MResource.getStringId(this.accountManager.activity, "superid_tips_bundlemissingfaceoperate"),
                        new ThawMissingFaceDialogListener(this));
                break;
            case 1016:
                this.accountManager.mEAnalytics.addEvent("409");
                // Passes 1016 itself as the result code, where the signup, token and verify
                // handlers pass 117 for the same error.
                this.accountManager.view.setResultCode(1016);
                break;
            case 1006:
                this.accountManager.mEAnalytics.addEvent("406");
                // Loading is hidden even while the activity is finishing; only the dialog is
                // skipped.
                this.accountManager.view.hideLoading(false);
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.showMessageDialog(new ThawLockedDialogListener(this));
                }
                break;
            default:
                this.accountManager.mEAnalytics.addEvent("410");
                this.accountManager.view.hideLoading(false);
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.showMessageDialog(new ThawUnknownErrorDialogListener(this));
                }
                break;
        }
    }
}
