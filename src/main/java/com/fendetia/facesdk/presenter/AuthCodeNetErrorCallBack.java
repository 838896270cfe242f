/*
 * Dialog callback for network errors while requesting an auth code. OK requests the code again for
 * the parent's phone, and cancel only records analytics event 304.
 */
package com.fendetia.facesdk.presenter;

/**
 * 获取验证码的网络错误对话框，重试时重新获取
 */
class AuthCodeNetErrorCallBack implements FaceDetectPresenter.CallBack {
	final GetAuthCodeFailCallback parent;

	AuthCodeNetErrorCallBack(GetAuthCodeFailCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onOK() {
		parent.presenter.getAuthCode(parent.phone);
	}

	@Override
	public void onCancel() {
		parent.presenter.mEAnalytics.addEvent("304");
	}
}
