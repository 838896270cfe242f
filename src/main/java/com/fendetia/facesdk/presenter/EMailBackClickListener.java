/*
 * Cancel handler for the secure-email send error dialog. It finishes the activity reached through
 * the failure callback's presenter.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 发送安全邮箱验证邮件的网络错误对话框：返回时关闭界面
 */
class EMailBackClickListener implements AlertDialogUtil.OnClickCancelListener {
	final SecureEMailSendFailCallback callback;

	EMailBackClickListener(SecureEMailSendFailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClickCancel() {
		callback.presenter.activity.finish();
	}
}
