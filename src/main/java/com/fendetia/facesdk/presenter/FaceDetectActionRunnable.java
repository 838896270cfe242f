/*
 * Runs the step that follows face detection, chosen by the presenter's current action code when
 * the presenter's handler runs it. Actions 1 and 12 look for a phone or token in a fixed order and
 * pass it to isUserAuth; the other codes forward to verify, fast sign-up, thaw, sign-up, rebind or
 * one-key sign-up on the presenter. When no identity is found, loading is hidden and a retry
 * runnable is posted 800 ms later.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.UserInfo;

class FaceDetectActionRunnable implements Runnable{
	final FaceDetectPresenter presenter;
	FaceDetectActionRunnable(FaceDetectPresenter presenter){
		this.presenter = presenter;
	}
	@Override
	public void run() {
		// Skips all work when the activity is finishing, since this step runs delayed and the
		// screen may have closed meanwhile.
		if (!presenter.activity.isFinishing()) {
			switch (presenter.action) {
			case 1:
				// Identity lookup order: the app-supplied phone, then the account manager's
				// temporary phone, then the cached phone, then the token file; business mode skips
				// the cached phone and the file.
				if (presenter.faceDetectView.isPhoneNull()) {
					if (presenter.accountManager.getmSEdTempPhone().equals("")) {
						if (Cache.getCached(presenter.activity,"phone").equals("")
								|| presenter.faceDetectView.getIsBusiness().equals("true")) {
							if (SuperIDUtils.readSth("a089ddpew3fd0m8hg.bin").equals("")
									|| presenter.faceDetectView.getIsBusiness().equals("true")) {
								presenter.faceDetectView.hideLoading(false);
								presenter.mHandler.postDelayed(new PhoneCheckRetryRunnable(this),800);
							} else {
								presenter.isUserAuth(null,SuperIDUtils.readSth("a089ddpew3fd0m8hg.bin"));
							}
						} else {
							presenter.isUserAuth(
									Cache.getCached(presenter.activity,
											"phone"), null);
						}
					} else {
						presenter.isUserAuth(presenter.accountManager.getmSEdTempPhone(),null);
						// The temporary phone is cleared after use so a later run does not pick it
						// up again.
						presenter.accountManager.setmSEdTempPhone("");
					}
				} else {
					presenter.isUserAuth(UserInfo.getInstance().mAppPhone, null);
				}
				break;
			case 2:
				if (presenter.faceDetectView.isPhoneNull()) {
					presenter.faceDetectView.hideLoading(false);
					presenter.mHandler.postDelayed(new GuideRetryRunnable(this),800);
				} else {
					presenter.isUserAuth(UserInfo.getInstance().mAppPhone, null);
				}
				break;
			case 3:
				// Verification needs a cached access token; without one the view gets result code
				// 130 instead.
				if (Cache.getCached(presenter.activity, "access_token").equals("")) {
					presenter.faceDetectView.setResultCode(130);
				} else {
					presenter.verify();
				}
				break;
			case 9:
				presenter.fastSignUp(UserInfo.getInstance().mAppPhone);
				break;
			case 4:
				presenter.thawAccount(presenter.faceDetectView.getUnfreezePhone());
				break;
			case 7:
				presenter.signUp(presenter.accountManager.getPhoneString(), UserInfo.getInstance().mAppToken);
				break;
			case 8:
				presenter.requestRebundleAccount();
				break; 
			case 10:
				presenter.signUp(presenter.savedFirst, presenter.savedSecond);
				break;
			case 11:
				presenter.oneKeySignup(UserInfo.getInstance().mAppPhone, UserInfo.getInstance().mName);
				break;
			case 12:
				// Same lookup as action 1, except that a failed lookup posts
				// TempPhoneCheckRetryRunnable.
				if (presenter.faceDetectView.isPhoneNull()) {
					if (presenter.accountManager.getmSEdTempPhone().equals("")) {
						if (Cache.getCached(presenter.activity,"phone").equals("")
								|| presenter.faceDetectView.getIsBusiness().equals("true")) {
							if (SuperIDUtils.readSth("a089ddpew3fd0m8hg.bin").equals("")
									|| presenter.faceDetectView.getIsBusiness().equals("true")) {
								presenter.faceDetectView.hideLoading(false);
								presenter.mHandler.postDelayed(new TempPhoneCheckRetryRunnable(this),800);
							} else {
								presenter.isUserAuth(null,SuperIDUtils.readSth("a089ddpew3fd0m8hg.bin"));
							}
						} else {
							presenter.isUserAuth(
									Cache.getCached(presenter.activity,
											"phone"), null);
						}
					} else {
						presenter.isUserAuth(presenter.accountManager.getmSEdTempPhone(),null);
						presenter.accountManager.setmSEdTempPhone("");
					}
				} else {
					presenter.isUserAuth(UserInfo.getInstance().mAppPhone, null);
				}
				break;
			default:
				break;
			}
		}
	}

}
