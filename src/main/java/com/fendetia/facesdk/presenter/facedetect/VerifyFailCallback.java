/*
 * Reacts to a failed face verify request on FaceDetectVerifyInteractor by showing a dialog,
 * setting a result code or opening the lock guide. The 1012 and 1020 branches raise the
 * interactor's verifyFailCount. VerifySuccessCallback raises the same counter on a negative
 * result, and VerifyRetryTask compares it with the view's verify count, so these failures use up
 * the same allowance. Each dialog gets a listener built with this callback.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkVerify;

import org.json.JSONObject;

class VerifyFailCallback implements MsdkVerify.FailCallback {
    final FaceDetectVerifyInteractor interactor;

    VerifyFailCallback(final FaceDetectVerifyInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onFail(final JSONObject response) {
        // optInt gives 0 for a missing error_code, which falls to the default branch.
        switch (response.optInt("error_code")) {
            case 1012:
                // 1012 and 1020 show the same two strings and both count as a failed attempt; they
                // differ only in the listener attached, and neither logs an event.
                this.interactor.verifyFailCount++;
                this.interactor.view.hideLoading(false);
                AlertDialogUtil.showSigleButtonDialog(this.interactor.activity,
                        MResource.getStringId(this.interactor.activity, "superid_tips_missingface"),
                        MResource.getStringId(this.interactor.activity, "superid_tips_bundlemissingfaceoperate"),
                        new VerifyMissingFaceDialogListener(this));
                break;
            case 1018:
                this.interactor.mEAnalytics.addEvent("403");
                // Shown without hiding loading or checking whether the activity is finishing.
                AlertDialogUtil.showSigleButtonDialog(this.interactor.activity,
                        MResource.getStringId(this.interactor.activity, "superid_tips_auditing"),
                        MResource.getStringId(this.interactor.activity, "superid_action_sure"),
                        new VerifyAuditingDialogListener(this));
                break;
            case 1006:
                this.interactor.mEAnalytics.addEvent("406");
                this.interactor.view.hideLoading(false);
                if (!this.interactor.activity.isFinishing()) {
                    this.interactor.showMessageDialog(new VerifyLockedDialogListener(this));
                }
                break;
            case 1016:
                this.interactor.mEAnalytics.addEvent("409");
                // Result code 117, as in the signup and token handlers.
                this.interactor.view.setResultCode(117);
                break;
            case 1020:
                this.interactor.verifyFailCount++;
                this.interactor.view.hideLoading(false);
                AlertDialogUtil.showSigleButtonDialog(this.interactor.activity,
                        MResource.getStringId(this.interactor.activity, "superid_tips_missingface"),
                        MResource.getStringId(this.interactor.activity, "superid_tips_bundlemissingfaceoperate"),
                        new VerifyMissingFaceRetryDialogListener(this));
                break;
            case 1017:
                this.interactor.mEAnalytics.addEvent("402");
                this.interactor.view.hideLoading(false);
                // The lock guide gets the phone value read from Cache, since this callback holds
                // only the interactor and no account string.
                this.interactor.view.showGuideLock(Cache.getCached(this.interactor.activity, "phone"));
                break;
            default:
                this.interactor.mEAnalytics.addEvent("410");
                if (!this.interactor.activity.isFinishing()) {
                    this.interactor.view.hideLoading(false);
                    this.interactor.showMessageDialog(new VerifyUnknownErrorDialogListener(this));
                }
                break;
        }
    }
}
