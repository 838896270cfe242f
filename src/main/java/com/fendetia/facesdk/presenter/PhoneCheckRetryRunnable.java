/*
 * Runnable that opens the registration view with a null phone so the user enters one. It does
 * nothing if the activity is finishing.
 */
package com.fendetia.facesdk.presenter;

/**
 * 登录时不知道手机号：弹出注册框让用户输入手机号和验证码
 */
class PhoneCheckRetryRunnable implements Runnable {
	final FaceDetectActionRunnable parent;

	PhoneCheckRetryRunnable(FaceDetectActionRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (!parent.presenter.activity.isFinishing()) {
			parent.presenter.faceDetectView.showRegistView(null);
		}
	}
}
