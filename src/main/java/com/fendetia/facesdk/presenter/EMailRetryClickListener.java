/*
 * OK handler for the secure-email send error dialog. It resends the verification mail using the
 * email and request token stored in the failure callback.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 发送安全邮箱验证邮件的网络错误对话框：重新发送
 */
class EMailRetryClickListener implements AlertDialogUtil.OnClickOKListener {
	final SecureEMailSendFailCallback callback;

	EMailRetryClickListener(SecureEMailSendFailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClickOK() {
		// Loading is shown before the resend, and the new request's callbacks then handle the
		// result.
		callback.presenter.view.showLoading("");
		callback.presenter.sendSecureEmail(callback.email, callback.secondArg);
	}
}
