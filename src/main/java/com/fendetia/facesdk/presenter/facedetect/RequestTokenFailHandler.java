/*
 * Decides what registration does after a token request fails, working on the shared
 * SuperIDAccountManager. onFail first records any data.resource_id, then checks the retry cutoff,
 * then branches on error_code. Only 1020, 1012 and the plain 1005 path raise authRetryCount, while
 * 1008 and 1023 neither raise it nor trip the cutoff. Follow-up steps are Runnables built with
 * this handler and posted on mHandler 500 or 800 ms after a status tip is shown.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkRequestToken;

import org.json.JSONObject;

/**
 * Handles a failed token request during registration. It maps error_code to a UI step and an
 * analytics event. For some codes it also adds to authRetryCount on the account manager, which
 * this class and OneKeySignupFailHandler both read.
 */
class RequestTokenFailHandler implements MsdkRequestToken.FailCallback {
    final SuperIDAccountManager accountManager;
    final String account;
    final String extraTag;

    RequestTokenFailHandler(final SuperIDAccountManager accountManager, final String account,
            final String extraTag) {
        this.accountManager = accountManager;
        this.account = account;
        this.extraTag = extraTag;
    }

    /**
     * Same flow as the helper in OneKeySignupFailHandler, but it schedules RescanTask; nothing is
     * shown or scheduled while the activity is finishing.
     */
    private void showRescanAndRetry() {
        if (this.accountManager.activity.isFinishing()) {
            return;
        }
        this.accountManager.view.showLoadingNext(
                this.accountManager.activity.getString(MResource.getStringId(this.accountManager.activity,
                        "superid_tips_rescan")),
                this.accountManager.view.getLoadingView().mResAlertFailImg);
        this.accountManager.view.hideLoading(true);
        this.accountManager.mHandler.postDelayed(new RescanTask(this), 500L);
    }

    @Override
    public void onFail(final JSONObject response) {
        int errorCode;
        // Recorded before any other step, so every branch, the cutoff path included, logs the
        // resource id when the response carries a data object.
        if (response.optJSONObject("data") != null
                && response.optJSONObject("data").optString("resource_id") != null) {
            this.accountManager.mEAnalytics.addResourceid(response.optJSONObject("data").optString("resource_id"));
        }
        // optInt gives 0 for a missing or non-numeric error_code, which reaches the default
        // branch.
        errorCode = response.optInt("error_code");

        // After two failed attempts every error except 1008 and 1023 ends the retry loop
        if (this.accountManager.authRetryCount == 2 && errorCode != 1008
                && errorCode != 1023) {
            // Example: 1012 then 1020 raise the count to 2; a following 1015 meets the cutoff, so
            // the account becomes rebundlePhone, the count resets to 0 and LoginSuccessTask runs
            // after 500 ms instead of the 1015 dialog.
            this.accountManager.rebundlePhone = account;
            this.accountManager.authRetryCount = 0;// 失败次数置0
            this.accountManager.view.hideLoading(false);
            this.accountManager.mHandler.postDelayed(new LoginSuccessTask(this), 500);
            return;
        }
        switch (errorCode) {
            case 1008:// 手机号码验证码不匹配
                // Shows the code-error tip, tells the register view about the bad code and posts
                // PhoneCodeErrorTask 800 ms later; it has no finishing check and never changes
                // authRetryCount.
                this.accountManager.mEAnalytics.addEvent("408");
                this.accountManager.view.showLoadingNext(this.accountManager.activity.getString(MResource.getStringId(
                        this.accountManager.activity, "superid_tips_codeerror")),
                        this.accountManager.view.getLoadingView().mResAlertFailImg);
                this.accountManager.view.hideLoading(true);
                this.accountManager.view.getRegisterView().phoneCodeError();
                this.accountManager.mHandler.postDelayed(new PhoneCodeErrorTask(this), 800L);
                break;
            case 1015:// 此身份证号码已存在
                this.accountManager.mEAnalytics.addEvent("411");
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                            MResource.getStringId(this.accountManager.activity, "superid_tips_idexist"),
                            MResource.getStringId(this.accountManager.activity, "superid_action_sure"),
                            new IdExistDialogListener(this));
                }
                break;
            case 1016:
                this.accountManager.mEAnalytics.addEvent("409");
                // Sets result code 117 without hiding loading.
                this.accountManager.view.setResultCode(117);
                break;
            case 1020:
                this.accountManager.mEAnalytics.addEvent("404");
                // Counted as a retry, logging the same event as 1012.
                this.accountManager.authRetryCount++;
                showRescanAndRetry();
                break;
            case 1018:// 帐户审核中
                this.accountManager.mEAnalytics.addEvent("403");
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    AlertDialogUtil
                            .showSigleButtonDialog(this.accountManager.activity,
                                    MResource.getStringId(this.accountManager.activity, "superid_tips_auditing"),
                                    MResource.getStringId(this.accountManager.activity, "superid_action_sure"),
                                    new AuditingDialogListener(this));
                }
                break;
            case 1017:// 帐号已被锁定
                this.accountManager.mEAnalytics.addEvent("402");
                this.accountManager.view.hideLoading(false);
                // Uses the account field; no finishing check guards this branch.
                this.accountManager.view.showGuideLock(this.account);
                break;
            case 1012:// 用户信息不完整！头像丢失
                this.accountManager.mEAnalytics.addEvent("404");
                // Raised before the finishing check, so a finishing activity still uses up a
                // retry.
                this.accountManager.authRetryCount++;
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                            MResource.getStringId(this.accountManager.activity, "superid_tips_missingface"),
                            MResource.getStringId(this.accountManager.activity, "superid_tips_bundlemissingfaceoperate"),
                            new MissingFaceDialogListener(this));

                }
                break;
            case 1006:
                this.accountManager.mEAnalytics.addEvent("406");
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    this.accountManager.showMessageDialog(new LockedDialogListener(this));
                }
                break;
            case 1023:
                this.accountManager.mEAnalytics.addEvent("414");
                this.accountManager.view.showLoadingNext(
                        this.accountManager.activity.getString(MResource.getStringId(this.accountManager.activity,
                                "superid_need_hack_detect")),
                        this.accountManager.view.getLoadingView().mResAlertFailImg);
                this.accountManager.view.hideLoading(true);
                // Stored before HackDetectTask is posted 500 ms later; this path has no finishing
                // check and leaves the count as it is.
                this.accountManager.phone = account;
                this.accountManager.mHandler.postDelayed(new HackDetectTask(this), 500L);
                break;
            case 1005:
                // need_change_user splits 1005: when true, the face-compare-fail tip is shown and
                // ChangeUserTask runs after 800 ms with no event and no counter change; when data
                // or the flag is missing, optBoolean returns false and the counted rescan path
                // runs.
                if (response.optJSONObject("data") != null
                        && response.optJSONObject("data").optBoolean("need_change_user")) {
                    this.accountManager.view.showLoadingNext(
                            this.accountManager.activity.getString(MResource.getStringId(this.accountManager.activity,
                                    "superid_tips_facecomparefail")),
                            this.accountManager.view.getLoadingView().mResAlertFailImg);
                    this.accountManager.view.hideLoading(true);
                    this.accountManager.mHandler.postDelayed(new ChangeUserTask(this), 800L);
                } else {
                    this.accountManager.mEAnalytics.addEvent("407");
                    this.accountManager.authRetryCount++;
                    this.accountManager.phone = account;
                    showRescanAndRetry();
                }
                break;

            default:
                // Unlike OneKeySignupFailHandler, this default branch logs an event before the
                // dialog.
                this.accountManager.mEAnalytics.addEvent("410");
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    this.accountManager.showMessageDialog(new UnknownErrorDialogListener(this));
                }
                break;
        }
    }
}
