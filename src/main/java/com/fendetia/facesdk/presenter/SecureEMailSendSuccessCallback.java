/*
 * Reports a sent verification mail to the view. It passes the address captured when the request
 * was made and ignores the response JSON.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.net.MsdkSendSecureEmailVerify;

import org.json.JSONObject;

/**
 * 验证邮件已发送
 */
class SecureEMailSendSuccessCallback implements MsdkSendSecureEmailVerify.SuccessCallback {
	final SecureEMailPresenter presenter;
	final String email;

	SecureEMailSendSuccessCallback(SecureEMailPresenter presenter, String email) {
		this.presenter = presenter;
		this.email = email;
	}

	@Override
	public void onSuccess(JSONObject data) {
		presenter.view.sendSecureEmailSuccess(email);
	}
}
