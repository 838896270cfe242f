/*
 * Adds nothing to PhoneCheckRetryRunnable and behaves exactly like it.
 */
package com.fendetia.facesdk.presenter;

/**
 * 操作 12 不知道手机号时与登录相同：弹出注册框
 */
class TempPhoneCheckRetryRunnable extends PhoneCheckRetryRunnable {

	TempPhoneCheckRetryRunnable(FaceDetectActionRunnable parent) {
		super(parent);
	}
}
