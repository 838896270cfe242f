/*
 * OK handler for the access-token error dialog. It calls requestAccessToken again with the four
 * values stored in the failure callback, so the retry repeats the original request.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 获取访问令牌的网络错误对话框：用同样的参数重试
 */
class AccessTokenRetryClickListener implements AlertDialogUtil.OnClickOKListener {
	final AuthAccessTokenFailCallback callback;

	AccessTokenRetryClickListener(AuthAccessTokenFailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClickOK() {
		callback.presenter.requestAccessToken(callback.firstArg, callback.file, callback.appInfo, callback.secondArg);
	}
}
