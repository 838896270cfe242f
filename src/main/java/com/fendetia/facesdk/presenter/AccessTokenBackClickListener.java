/*
 * Cancel handler for the access-token error dialog. It reaches the activity through the failure
 * callback's presenter and finishes it, which ends the authorization screen.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 获取访问令牌的网络错误对话框：返回时关闭界面
 */
class AccessTokenBackClickListener implements AlertDialogUtil.OnClickCancelListener {
	final AuthAccessTokenFailCallback callback;

	AccessTokenBackClickListener(AuthAccessTokenFailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClickCancel() {
		callback.presenter.activity.finish();
	}
}
