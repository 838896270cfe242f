/*
 * Handles a failed hack-detection request by reading error_code from the response JSON. Code 1023
 * shows the need-hack-detect message with the failure image, hides loading and posts
 * HackDetectPromptTask after 500 ms. Every other code logs an event and, if the activity is still
 * alive, offers a retry dialog.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkHackDetect;

import org.json.JSONObject;

class HackDetectFailHandler implements MsdkHackDetect.FailCallback {
    final SuperIDAccountManager accountManager;

    HackDetectFailHandler(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onFail(JSONObject json) {
        // optInt returns 0 when error_code is missing, and 0 falls into the default branch.
        switch (json.optInt("error_code")) {
            case 1023:
                accountManager.mEAnalytics.addEvent("414");
                accountManager.view.showLoadingNext(
                        accountManager.activity
                                .getString(MResource.getStringId(accountManager.activity,
                                        "superid_need_hack_detect")), accountManager.view.getLoadingView().mResAlertFailImg);

                accountManager.view.hideLoading(true);
                accountManager.mHandler.postDelayed(new HackDetectPromptTask(this), 500);
                break;

            default:
                accountManager.mEAnalytics.addEvent("410");
                if (!accountManager.activity.isFinishing()) {
                    accountManager.showMessageDialog(new HackDetectNetworkFailCallBack(this));
                }
                break;
        }
    }

}
