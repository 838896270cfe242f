/*
 * Once a new app token arrives, requests the auth code again for the phone held by the parent
 * failure callback.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.SuperID;

/**
 * 重新取得 app_token 后再次获取验证码
 */
class RetryAppTokenSuccessCallback implements SuperID.SuccessCallback {
	final GetAuthCodeFailCallback parent;

	RetryAppTokenSuccessCallback(GetAuthCodeFailCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String appToken) {
		parent.presenter.getAuthCode(parent.phone);
	}
}
