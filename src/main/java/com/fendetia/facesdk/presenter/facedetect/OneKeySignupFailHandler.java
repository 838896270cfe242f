/*
 * Turns a failed one-key signup response into the next UI step on the shared
 * SuperIDAccountManager: a rescan, a dialog, a lock guide, a result code or a delayed task. onFail
 * reads error_code, applies the retry cutoff on authRetryCount, then branches on the code.
 * Branches that retry raise the counter and go through showRescanAndRetry. Follow-up work runs as
 * Runnables posted on the manager's mHandler 500 ms later, each built with this handler so it can
 * reach the manager and the account.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkOneKeySignup;

import org.json.JSONObject;

class OneKeySignupFailHandler implements MsdkOneKeySignup.FailCallback {
    /**
     * Holds the view, activity, handler, analytics and authRetryCount this class works on; the
     * count lives on the manager, so any handler built with the same manager sees the same value.
     */
    final SuperIDAccountManager accountManager;
    final String account;
    final String extraTag;

    OneKeySignupFailHandler(final SuperIDAccountManager accountManager, final String account, final String extraTag) {
        this.accountManager = accountManager;
        this.account = account;
        this.extraTag = extraTag;
    }

    /**
     * Once the activity is finishing, this touches no view and posts no task. Otherwise it shows
     * the rescan tip with the fail image, passes true to hideLoading, and schedules
     * SignupRescanTask 500 ms later; callers raise authRetryCount first, so the count already
     * includes this failure.
     */
    private void showRescanAndRetry() {
        if (this.accountManager.activity.isFinishing()) {
            return;
        }
        this.accountManager.view.showLoadingNext(
                this.accountManager.activity.getResources().getString(MResource.getStringId(this.accountManager.activity,
                        "superid_tips_rescan")),
                this.accountManager.view.getLoadingView().mResAlertFailImg);
        this.accountManager.view.hideLoading(true);
        this.accountManager.mHandler.postDelayed(new SignupRescanTask(this), 500L);
    }

    @Override
    public void onFail(final JSONObject response) {
        // optInt yields 0 when error_code is absent or not numeric, which matches no case and
        // falls to the default dialog unless the cutoff below fires first.
        final int errorCode = response.optInt("error_code");

        // After two failed attempts every error except 1008 and 1023 ends the retry loop
        if (this.accountManager.authRetryCount == 2 && errorCode != 1008
                && errorCode != 1023) {
            // Worked example: two failures with 1020 move authRetryCount 0 to 1 and 1 to 2 with
            // rescans; a third failure meets the count of 2, so the account is stored as
            // rebundlePhone, the count returns to 0 and SignupSuccessTask runs after 500 ms
            // instead of a rescan.
            this.accountManager.rebundlePhone = account;
            this.accountManager.authRetryCount = 0;// 失败次数置0
            this.accountManager.view.hideLoading(false);
            this.accountManager.mHandler.postDelayed(new SignupSuccessTask(this), 500);
            return;
        }
        switch (errorCode) {
            // Counted as a retry; it logs the same event as 1012.
            case 1020:
                this.accountManager.mEAnalytics.addEvent("404");
                this.accountManager.authRetryCount++;
                showRescanAndRetry();
                break;
            case 1015:// //该身份证号码已经存在
                this.accountManager.mEAnalytics.addEvent("411");
                // The dialog needs a live activity; when it is finishing the event is still logged
                // but loading is left as it is.
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                            MResource.getStringId(this.accountManager.activity, "superid_tips_idexist"),
                            MResource.getStringId(this.accountManager.activity, "superid_action_sure"),
                            new SignupIdExistDialogListener(this));
                }
                break;
            case 1016:
                this.accountManager.mEAnalytics.addEvent("409");
                // Sets result code 117 straight away, without hiding loading or checking whether
                // the activity is finishing.
                this.accountManager.view.setResultCode(117);
                break;
            case 1019:
                // Hands the account to isUserAuth with a null second argument; no event is logged
                // and the counter is not changed.
                this.accountManager.isUserAuth(account, null);
                break;
            case 1018:// //帐户审核中，待审核
                this.accountManager.mEAnalytics.addEvent("403");
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    AlertDialogUtil
                            .showSigleButtonDialog(this.accountManager.activity,
                                    MResource.getStringId(this.accountManager.activity, "superid_tips_auditing"),
                                    MResource.getStringId(this.accountManager.activity, "superid_action_sure"),
                                    new SignupAuditingDialogListener(this));
                }
                break;
            case 1017:// //帐号已被锁定
                this.accountManager.mEAnalytics.addEvent("402");
                // No finishing check guards this path; the lock guide receives the account this
                // handler was built with.
                this.accountManager.view.hideLoading(false);
                this.accountManager.view.showGuideLock(account);
                break;
            case 1012:// //用户信息不完整！头像丢失
                this.accountManager.mEAnalytics.addEvent("404");
                // The count rises even when the activity is finishing and no dialog is shown.
                this.accountManager.authRetryCount++;
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    AlertDialogUtil.showSigleButtonDialog(this.accountManager.activity,
                            MResource.getStringId(this.accountManager.activity, "superid_tips_missingface"),
                            MResource.getStringId(this.accountManager.activity, "superid_tips_bundlemissingfaceoperate"),
                            new SignupMissingFaceDialogListener(this));
                }
                break;
            case 1005:
                this.accountManager.mEAnalytics.addEvent("407");
                this.accountManager.authRetryCount++;
                // Records the account in the manager's phone field, the same field the 1023 branch
                // sets, before the rescan.
                this.accountManager.phone = account;
                showRescanAndRetry();
                break;
            case 1006:
                this.accountManager.mEAnalytics.addEvent("406");
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    this.accountManager.showMessageDialog(new SignupLockedDialogListener(this));
                }
                break;
            case 1023:
                this.accountManager.mEAnalytics.addEvent("414");
                // Not counted and excluded from the cutoff, so this runs however many attempts
                // came before; it shows its tip, stores the account as phone and posts
                // SignupHackDetectTask 500 ms later without a finishing check.
                this.accountManager.view.showLoadingNext(
                        this.accountManager.activity.getString(MResource.getStringId(this.accountManager.activity,
                                "superid_need_hack_detect")),
                        this.accountManager.view.getLoadingView().mResAlertFailImg);
                this.accountManager.view.hideLoading(true);
                this.accountManager.phone = account;
                this.accountManager.mHandler.postDelayed(new SignupHackDetectTask(this), 500L);
                break;
            default:
                // Reached by every unlisted code, 1008 included, since 1008 has no case here and
                // is only spared from the cutoff; this path logs no analytics event.
                if (!this.accountManager.activity.isFinishing()) {
                    this.accountManager.view.hideLoading(false);
                    this.accountManager.showMessageDialog(new SignupUnknownErrorDialogListener(this));
                }
                break;
        }
    }
}
