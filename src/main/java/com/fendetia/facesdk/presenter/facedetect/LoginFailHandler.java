/*
 * Handles a failed face login by logging the resource id when one is present, then choosing a
 * recovery path from error_code and the manager's shared retry state. Once faceRebundleTime
 * reaches 2, rebinding is forced unless the error is 1023. Otherwise each error code shows a
 * message or dialog whose follow-up is run by a task or listener that holds this handler. Codes
 * 1005, 1012 and 1020 update the faceRebundleTime counter per phone, and lastPhone and tempPhone
 * are written so those follow-ups can reach the phone that failed.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkLogin;

import org.json.JSONObject;

class LoginFailHandler implements MsdkLogin.FailCallback{
    final SuperIDAccountManager accountManager;
    final String phone;

    LoginFailHandler(SuperIDAccountManager accountManager, String phone) {
        this.accountManager = accountManager;
        this.phone = phone;
    }

    @Override
    public void onFail(JSONObject json) {
        // Event 413 and the resource id are logged only when the response carries a data object.
        if (json.optJSONObject("data")!=null&&json.optJSONObject("data").optString("resource_id")!=null){
            accountManager.mEAnalytics.addEvent("413");
            accountManager.mEAnalytics.addResourceid(
                    json.optJSONObject("data").optString("resource_id"));
        }
        int errorCode = json.optInt("error_code");

        // When faceRebundleTime has reached 2, the failure is treated as a rebind case. The phone
        // is stored in rebundlePhone for reBindAccount, authRetryCount resets, and LoginRebindTask
        // runs after 500 ms. Error 1023 is excluded so that hack detection still takes priority.
        if (accountManager.faceRebundleTime == 2 && errorCode != 1023) {
            accountManager.mEAnalytics.addEvent("401");
            accountManager.rebundlePhone = phone;
            accountManager.authRetryCount = 0;
            accountManager.view.hideLoading(false);
            accountManager.mHandler.postDelayed(new LoginRebindTask(this), 500);
            return;
        }

        switch (errorCode) {
            case 1005:
                accountManager.mEAnalytics.addEvent("407");
                // The counter climbs while failures repeat for lastPhone or while it is still zero
                // or below, and a different phone resets it to 0. Example: failures on A and then
                // A give 1 and then 2, so a third failure on A takes the rebind path above.
                // Failures on A and then B give 1 and then 0.
                if (accountManager.faceRebundleTime <= 0 || accountManager.lastPhone.equals(phone))
                    accountManager.faceRebundleTime++;
                else accountManager.faceRebundleTime = 0;
                accountManager.lastPhone = phone;

                // When the view has no phone, a need_change_user flag in data switches to
                // LoginChangeUserTask after 800 ms. Otherwise both branches show the rescan
                // message and post a rescan task after 500 ms, and they differ only in which task
                // runs.
                if (accountManager.view.isPhoneNull()) {
                    if (json.optJSONObject("data") != null && json.optJSONObject("data").optBoolean("need_change_user")) {
                        accountManager.view.showLoadingNext(
                                accountManager.activity
                                        .getString(MResource.getStringId(accountManager.activity,
                                                "superid_tips_loginfail")), accountManager.view.getLoadingView().mResAlertFailImg);
                        accountManager.view.hideLoading(true);
                        accountManager.mHandler.postDelayed(new LoginChangeUserTask(this), 800);
                        // This break leaves the switch so the rescan message below is not shown as
                        // well.
                        break;
                    }
                    accountManager.view.showLoadingNext(
                            accountManager.activity
                                    .getString(MResource.getStringId(accountManager.activity,
                                            "superid_tips_rescan")), accountManager.view.getLoadingView().mResAlertFailImg);
                    accountManager.view.hideLoading(true);
                    accountManager.mHandler.postDelayed(new LoginRescanWithoutPhoneTask(this), 500);

                } else {
                    accountManager.view.showLoadingNext(
                            accountManager.activity
                                    .getString(MResource.getStringId(accountManager.activity,
                                            "superid_tips_rescan")), accountManager.view.getLoadingView().mResAlertFailImg);
                    accountManager.view.hideLoading(true);
                    accountManager.mHandler.postDelayed(new LoginRescanTask(this), 500);

                }
                break;
            case 1006:
                accountManager.mEAnalytics.addEvent("406");
                accountManager.view.hideLoading(false);
                if (!accountManager.activity.isFinishing()){
                    accountManager.showMessageDialog(new LoginReauthorizeCallBack(this));
                }
                break;
            case 1009:
                accountManager.mEAnalytics.addEvent("405");
                accountManager.view.hideLoading(false);
                if (!accountManager.activity.isFinishing()){
                    AlertDialogUtil.showSigleButtonDialog(accountManager.activity, MResource.getStringId(accountManager.activity, "superid_tips_noauth"), MResource.getStringId(accountManager.activity, "superid_action_sure"), new LoginNoAuthListener(this));
                }
                break;

            case 1012:
                accountManager.mEAnalytics.addEvent("404");
                if (accountManager.faceRebundleTime <= 0 || accountManager.lastPhone.equals(phone))
                    accountManager.faceRebundleTime++;
                else accountManager.faceRebundleTime = 0;
                accountManager.lastPhone = phone;
                // tempPhone keeps the failing phone for the missing-face follow-up and can be read
                // back through getmSEdTempPhone.
                accountManager.tempPhone = phone;
                accountManager.view.hideLoading(false);
                AlertDialogUtil.showSigleButtonDialog(accountManager.activity, MResource.getStringId(accountManager.activity, "superid_tips_missingface"),
                        MResource.getStringId(accountManager.activity, "superid_tips_bundlemissingfaceoperate"), new LoginMissingFaceListener(this));

                break;
            case 1016:
                accountManager.mEAnalytics.addEvent("409");
                // Unlike the other branches, 1016 only sets result code 117 and does not change
                // the loading state.
                accountManager.view.setResultCode(117);
                break;

            case 1017:
                accountManager.mEAnalytics.addEvent("402");
                accountManager.view.hideLoading(false);
                accountManager.view.showGuideLock(phone);
                break;

            case 1018:
                accountManager.mEAnalytics.addEvent("403");
                AlertDialogUtil.showSigleButtonDialog(accountManager.activity,
                        MResource.getStringId(accountManager.activity, "superid_tips_auditing"),
                        MResource.getStringId(accountManager.activity, "superid_action_sure"), new LoginAuditingListener(this));
                break;
            case 1020:
                accountManager.mEAnalytics.addEvent("404");
                // Uses the same counter and phone bookkeeping as 1012, but the dialog's follow-up
                // is LoginInvalidFieldsListener.
                if (accountManager.faceRebundleTime <= 0 || accountManager.lastPhone.equals(phone))
                    accountManager.faceRebundleTime++;
                else accountManager.faceRebundleTime = 0;

                accountManager.lastPhone = phone;
                accountManager.tempPhone = phone;

                accountManager.view.hideLoading(false);
                AlertDialogUtil.showSigleButtonDialog(accountManager.activity, MResource.getStringId(accountManager.activity, "superid_tips_missingface"), MResource.getStringId(accountManager.activity, "superid_tips_bundlemissingfaceoperate"), new LoginInvalidFieldsListener(this));
                break;
            case 1023:
                accountManager.mEAnalytics.addEvent("414");

                accountManager.view.showLoadingNext(
                        accountManager.activity
                                .getString(MResource.getStringId(accountManager.activity,
                                        "superid_need_hack_detect")), accountManager.view.getLoadingView().mResAlertFailImg);
                accountManager.view.hideLoading(true);

                // lastPhone and tempPhone are set without touching faceRebundleTime, so a
                // hack-detection failure neither advances nor resets the rebind counter.
                accountManager.lastPhone = phone;
                accountManager.tempPhone = phone;

                accountManager.mHandler.postDelayed(new LoginHackDetectTask(this), 500);
                break;
            default:
                accountManager.mEAnalytics.addEvent("410");
                // Here loading is hidden only inside the finishing check, so a finishing activity
                // keeps its loading state.
                if (!accountManager.activity.isFinishing()){
                    accountManager.view.hideLoading(false);
                    accountManager.showMessageDialog(new LoginNetworkFailCallBack(this));
                }
                break;
        }
    }
}
