/*
 * OK handler for the auth-code limit notice. It reopens the registration view, prefilled with the
 * phone held by the parent failure callback.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 验证码发送次数超限（1010）：确定后重新显示注册框
 */
class CodeOverLimitClickListener implements AlertDialogUtil.OnClickOKListener {
	final GetAuthCodeFailCallback parent;

	CodeOverLimitClickListener(GetAuthCodeFailCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClickOK() {
		parent.presenter.faceDetectView.showRegistView(parent.phone);
	}
}
