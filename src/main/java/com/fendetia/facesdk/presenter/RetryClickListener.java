/*
 * Forwards the network error dialog's OK button to the given CallBack's onOK, so each caller
 * defines what a retry does.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 网络错误对话框的重试按钮
 */
class RetryClickListener implements AlertDialogUtil.OnClickOKListener {
	final FaceDetectPresenter presenter;
	final FaceDetectPresenter.CallBack callBack;

	RetryClickListener(FaceDetectPresenter presenter, FaceDetectPresenter.CallBack callBack) {
		this.presenter = presenter;
		this.callBack = callBack;
	}

	@Override
	public void onClickOK() {
		callBack.onOK();
	}
}
