/*
 * Handles a failed account rebind by logging analytics and showing one dialog on the shared
 * SuperIDAccountManager. onFail records any data.resource_id, stops if the activity is finishing,
 * hides loading once, then picks a dialog by error_code; each dialog gets its own listener built
 * with this handler.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkRebundleAccount;

import org.json.JSONObject;

class RebindAccountFailHandler implements MsdkRebundleAccount.FailCallback {
    final SuperIDAccountManager accountManager;

    RebindAccountFailHandler(final SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onFail(final JSONObject response) {
        // Runs before the finishing check, so the resource id reaches analytics even when no UI is
        // shown.
        if (response.optJSONObject("data") != null
                && response.optJSONObject("data").optString("resource_id") != null) {
            this.accountManager.mEAnalytics.addResourceid(response.optJSONObject("data").optString("resource_id"));
        }
        if (this.accountManager.activity.isFinishing()) {
            return;
        }
        // Hidden once here for all three branches, which is why none of them hides it again or
        // rechecks the activity.
        this.accountManager.view.hideLoading(false);
        // A missing error_code reads as 0 and lands in the default branch.
        switch (response.optInt("error_code")) {
            case 1012:
                this.accountManager.mEAnalytics.addEvent("404");
                AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                        MResource.getStringId(this.accountManager.activity, "superid_tips_missingface"),
                        MResource.getStringId(this.accountManager.activity, "superid_tips_bundlemissingfaceoperate"),
                        new RebundleMissingFaceDialogListener(this));
                break;
            case 1021:
                this.accountManager.mEAnalytics.addEvent("412");
                AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                        MResource.getStringId(this.accountManager.activity, "superid_tips_rebundling"),
                        MResource.getStringId(this.accountManager.activity, "superid_action_sure"),
                        new RebundleConfirmDialogListener(this));
                break;
            default:
                this.accountManager.mEAnalytics.addEvent("410");
                this.accountManager.showMessageDialog(new RebundleUnknownErrorDialogListener(this));
                break;
        }
    }
}
