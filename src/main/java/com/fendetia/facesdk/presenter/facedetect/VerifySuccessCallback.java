/*
 * Handles a successful verify request response, where the verify flag chooses between the success
 * step and a counted retry; both outcomes post a task on mHandler 800 ms later.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkVerify;

import org.json.JSONObject;

class VerifySuccessCallback implements MsdkVerify.SuccessCallback {
    final FaceDetectVerifyInteractor interactor;

    VerifySuccessCallback(final FaceDetectVerifyInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        // Once the activity is finishing, nothing is shown or scheduled and verifyFailCount stays
        // unchanged.
        if (this.interactor.activity.isFinishing()) {
            return;
        }
        // optBoolean gives false when verify is missing, so such a response counts as a failure.
        if (response.optBoolean("verify")) {
            this.interactor.mEAnalytics.addEvent("190");
            this.interactor.view.showLoadingNext(
                    this.interactor.activity.getString(MResource.getStringId(this.interactor.activity,
                            "superid_tips_verifysuccess")),
                    this.interactor.view.getLoadingView().mResAlertSuccessImg);
            // The success path does not call hideLoading before posting VerifySuccessTask.
            this.interactor.mHandler.postDelayed(new VerifySuccessTask(this), 800L);
        } else {
            // Raised before VerifyRetryTask reads it, so that task already counts this failure.
            this.interactor.verifyFailCount++;
            this.interactor.view.showLoadingNext(
                    this.interactor.activity.getString(MResource.getStringId(this.interactor.activity,
                            "superid_tips_verifyfail")),
                    this.interactor.view.getLoadingView().mResAlertFailImg);
            this.interactor.view.hideLoading(true);
            this.interactor.mHandler.postDelayed(new VerifyRetryTask(this), 800L);
        }
    }
}
