/*
 * Drives the face-detection screen: it sets the title and action code, makes sure an app token
 * exists, shows the right guide, and after a face is captured runs the step for the action.
 * Account work is delegated to SuperIDAccountManager and verification to
 * FaceDetectVerifyInteractor, both given the same view, activity and analytics instance. The
 * action field is the shared state: initTitle sets it, update and the account manager's
 * actionChange callback can replace it, and FaceDetectActionRunnable reads it when it runs.
 */
package com.fendetia.facesdk.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.DebugMode;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.FaceDetectView;
import com.fendetia.facesdk.net.MsdkGetAuthCode;
import com.fendetia.facesdk.presenter.facedetect.FaceDetectVerifyInteractor;
import com.fendetia.facesdk.presenter.facedetect.SuperIDAccountManager;

public class FaceDetectPresenter implements SuperIDAccountManager.ActionChangeCallBack {
public interface CallBack{
	void onOK();
	void onCancel();
}

	/**
	 * Message 0 is sent to this handler for action 9 and cleared by removeMessage.
	 */
	Handler mHandler = new Handler(new FaceDetectHandlerCallback(this));
	Activity activity;
	FaceDetectView faceDetectView;
	SuperIDAccountManager accountManager;
	FaceDetectVerifyInteractor verifyInteractor;
	public FaceDetectPresenter(FaceDetectView faceDetectView,Activity activity){
		this.faceDetectView = faceDetectView;
		this.activity = activity;
		mEAnalytics = ExperientialAnalytics.getAnalyticsInstance(activity
				.getApplicationContext());
		accountManager = new SuperIDAccountManager(faceDetectView,activity,mEAnalytics);
		accountManager.setActionChangeCallBack(this);
		verifyInteractor = new FaceDetectVerifyInteractor(faceDetectView,activity,mEAnalytics);
	}
	
	 int action;
	/**
	 * Starts at 3, the same value initTitle passes to showFakeIdTimer for action 9.
	 */
	int fakeIdCountdown = 3;
	/**
	 * savedFirst and savedSecond are set by saveInfo and used by action 10 as the sign-up input
	 * and token.
	 */
	String savedFirst;
	String savedSecond;

	public ExperientialAnalytics mEAnalytics;

	/**
	 * Unknown codes log an error and finish the view, yet the app token check below still runs.
	 */
	public void initTitle(int codeIn) {
		action = codeIn;
		switch (action) {
		case 1:
			mEAnalytics.addEvent("193");
			faceDetectView.setTitleText(MResource.getStringId(activity, "superid_title_login"));
			
			// Login becomes one-key sign-up (action 11) when the app allows onekeySignup and both
			// phone and name are non-empty; the login title stays.
			if(SuperIDUtils.appActionRight(activity, "onekeySignup") && !TextUtils.isEmpty(UserInfo.getInstance().mAppPhone) 
					&& !TextUtils.isEmpty(UserInfo.getInstance().mName)){
				
				action = 11;
			}
			break;
		case 2:
			mEAnalytics.addEvent("192");
			faceDetectView.setTitleText(MResource.getStringId(activity, "superid_title_bundle"));
			break;
		case 3:
			mEAnalytics.addEvent("191");
			faceDetectView.setTitleText(MResource.getStringId(activity, "superid_title_verify"));
			break;
		case 9:
			faceDetectView.setTitleText(MResource.getStringId(activity, "superid_title_fakeid"));
			faceDetectView.showFakeIdTimer(3);
			// Action 9 shows a 3-second timer and sends message 0 to the handler callback after
			// one second.
			mHandler.sendEmptyMessageDelayed(0, 1000);
			break;
		case 12:
			mEAnalytics.addEvent("193");
			faceDetectView.setTitleText(MResource.getStringId(activity, "superid_title_login"));
			break;
		default:
			DebugMode.error(activity.getResources().getString(MResource.getStringId(activity, "superid_tips_actionnull")));
			faceDetectView.finish();
			break;
		}

		// With an app token already present the guide starts at once; otherwise one is requested
		// while a loading message is shown.
		if (!UserInfo.getInstance().mAppToken.equals("")) {
			initStart();
		} else {
			requestAppToken();
		}
	}

	public void initStart() {
		if (action == 9) {
			faceDetectView.showGuideFakeId();
		} else {
			// The start guide is shown unless the cached isfirststep value is exactly "no"; this
			// method only ever writes "yes".
			String saved = Cache.getCached(activity, "isfirststep");
			if (!saved.equals("no")) {
				faceDetectView.showGuideStart();
				Cache.saveCached(activity, "isfirststep", "yes");
			} else {
				faceDetectView.viewFaceDetection();
			}
		}
	}
	
		public void faceCallBack() {
		// The action step runs 500 ms after the face callback, on the handler's thread.
		mHandler.postDelayed(new FaceDetectActionRunnable(this), 500);
	}

	public void fastSignUp(String ino) {
		accountManager.fastSignUp(ino);
	}
	
	public void thawAccount(String phone){
		accountManager.thawAccount(phone);
	}
	
	public void setmFaceRebundleTime(int faceRebundleTime){
		accountManager.setmFaceRebundleTime(faceRebundleTime);
	}
	
	public void signUp(String input, String token){
		accountManager.signUp(input, token);
	}
	
	public void requestRebundleAccount(){
		accountManager.reBindAccount();
	}
	
	public boolean ismIsJumpToAuth(){
		return accountManager.ismIsJumpToAuth();
	}
	
	public void isUserAuth(String input, String token){
		accountManager.isUserAuth(input, token);
	}
	
	public void login(String input){
		accountManager.login(input);
	}
	
	public void oneKeySignup(String phone, String name){
		accountManager.oneKeySignup(phone, name);
	}

	public void verify() {
		verifyInteractor.verify();
	}
	
	public void requestAppToken() {
		faceDetectView.showLoading(activity.getResources().getString(MResource.getStringId(activity, "superid_tips_init")));
		SuperID.requestApptoken(activity, new AppTokenSuccessCallback(this),new AppTokenFailCallback(this));
	}

	public void saveInfo(String phone, String email) {
		this.savedFirst = phone;
		this.savedSecond = email;
	}

	public void update(int actionFlag) {
		action = actionFlag;
	}	

	public void removeMessage() {
		mHandler.removeMessages(0);
	}
	
	/**
	 * Updates the register view's SMS button before the request; failures go to
	 * GetAuthCodeFailCallback with the phone kept for the lock guide.
	 */
	public void getAuthCode(String phone) {
		faceDetectView.getRegisterView().requestCode();
		faceDetectView.getRegisterView().setSMSBtnStarTime();
		new MsdkGetAuthCode(activity, UserInfo.getInstance().mAppToken,phone, new GetAuthCodeSuccessCallback(this),new GetAuthCodeFailCallback(this, phone));
	}


	/**
	 * The CallBack is handed to both dialog listeners so the caller decides what retry and back
	 * do.
	 */
	final void showNetErrorDialog(CallBack callBack){
		if (!activity.isFinishing()) {
			AlertDialogUtil.showMessageDialog(activity, MResource.getStringId(activity, "superid_tips_neterror"),MResource.getStringId(activity, "superid_action_retry"), MResource.getStringId(activity, "superid_action_back"),new RetryClickListener(this,callBack), new BackClickListener(this, callBack));
		}
	}

	@Override
	public void actionChange(int actionCode) {
		action = actionCode;
		
	}
}
