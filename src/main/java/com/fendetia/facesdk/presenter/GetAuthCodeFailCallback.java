/*
 * Handles a failed SMS code request for the face-detection presenter by error code. 1006 requests
 * a new app token through the retry callbacks, 1010 and 1018 show single-button dialogs, 1016 sets
 * result 117, 1017 shows the lock guide for the phone, and any other code shows the retry-or-back
 * network error dialog.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkGetAuthCode;

//验证码获取失败回调
class GetAuthCodeFailCallback implements MsdkGetAuthCode.FailCallback {
	final FaceDetectPresenter presenter;
	/**
	 * The phone that was requested, needed for the lock guide in case 1017.
	 */
	final String phone;
	GetAuthCodeFailCallback(FaceDetectPresenter presenter, String phone){
		this.presenter = presenter;
		this.phone = phone;
	}
	@Override
	public void onFail(int errorCode) {
		// Nothing happens once the activity is finishing.
		if (!presenter.activity.isFinishing()) {
			switch (errorCode) {
			case 1006:
				presenter.mEAnalytics.addEvent(
						"406");
				SuperID.requestApptoken(presenter.activity, new RetryAppTokenSuccessCallback(this), new RetryAppTokenFailCallback(this));
				break;
			case 1010:
				AlertDialogUtil.showSigleButtonDialog(presenter.activity, MResource.getStringId(presenter.activity, "superid_tips_codeoverlimit"),MResource.getStringId(presenter.activity, "superid_action_sure"),
						new CodeOverLimitClickListener(this));
				break;
			case 1016:
				presenter.mEAnalytics.addEvent(
						"409");
				presenter.faceDetectView
						.setResultCode(117);
				break;
			case 1017:
				presenter.mEAnalytics.addEvent("402");
				// 显示上锁的界面
				presenter.faceDetectView.hideLoading(false);
				presenter.faceDetectView.showGuideLock(phone);
				break;
			case 1018:
				presenter.mEAnalytics.addEvent("403");
				AlertDialogUtil.showSigleButtonDialog(presenter.activity,MResource.getStringId(presenter.activity, "superid_tips_auditing"),MResource.getStringId(presenter.activity, "superid_action_sure"), new AuditingClickListener(this));
				break;
			default:
				presenter.mEAnalytics.addEvent(
						"410");
				presenter.showNetErrorDialog(new AuthCodeNetErrorCallBack(this));
				break;
			}
		}
	}
}
