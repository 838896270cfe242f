/*
 * Handles a failed app-token request and also answers the network error dialog it opens. OK
 * requests the token again, and cancel finishes the view.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.SuperID;

/**
 * app_token 申请失败：提示重试，返回则关闭界面
 */
class AppTokenFailCallback implements SuperID.FailCallback, FaceDetectPresenter.CallBack {
	final FaceDetectPresenter presenter;

	AppTokenFailCallback(FaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFail() {
		// Hide the loading indicator first, then show the dialog with this object as its button
		// callback.
		presenter.faceDetectView.hideLoading(false);
		presenter.showNetErrorDialog(this);
	}

	@Override
	public void onOK() {
		presenter.requestAppToken();
	}

	@Override
	public void onCancel() {
		presenter.faceDetectView.finish();
	}
}
