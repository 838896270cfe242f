/*
 * Forwards the network error dialog's cancel button to the given CallBack's onCancel, so each
 * caller decides what going back means.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 网络错误对话框的返回按钮
 */
class BackClickListener implements AlertDialogUtil.OnClickCancelListener {
	final FaceDetectPresenter presenter;
	final FaceDetectPresenter.CallBack callBack;

	BackClickListener(FaceDetectPresenter presenter, FaceDetectPresenter.CallBack callBack) {
		this.presenter = presenter;
		this.callBack = callBack;
	}

	@Override
	public void onClickCancel() {
		callBack.onCancel();
	}
}
