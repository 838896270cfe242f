/*
 * Handles a failed secure-email lookup. Codes 1011 and 117 end the screen with result 117. Any
 * other code reveals the form for setting an email.
 */
package com.fendetia.facesdk.presenter;

import android.view.View;

import com.fendetia.facesdk.net.MsdkCheckSecureEmail;

/**
 * 查询安全邮箱失败：1011 和 117 以结果 117 结束，其它错误直接显示设置邮箱的表单
 */
class SecureEMailCheckFailCallback implements MsdkCheckSecureEmail.FailCallback {
	final SecureEMailPresenter presenter;

	SecureEMailCheckFailCallback(SecureEMailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFail(int errorCode) {
		presenter.view.hideLoading(false);
		// In both branches the loading indicator is already hidden before the code is checked.
		if (errorCode == 1011 || errorCode == 117) {
			presenter.activity.setResult(117);
			presenter.activity.finish();
		} else {
			presenter.view.setLlSercureVisibility(View.VISIBLE);
			presenter.view.showNotSetView();
		}
	}
}
