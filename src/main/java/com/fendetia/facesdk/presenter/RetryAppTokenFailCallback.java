/*
 * Handles a failed app-token re-request by opening the network error dialog with an
 * AuthCodeNetErrorCallBack tied to the same parent.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.SuperID;

/**
 * 重新申请 app_token 失败：提示网络错误
 */
class RetryAppTokenFailCallback implements SuperID.FailCallback {
	final GetAuthCodeFailCallback parent;

	RetryAppTokenFailCallback(GetAuthCodeFailCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFail() {
		parent.presenter.showNetErrorDialog(new AuthCodeNetErrorCallBack(parent));
	}
}
