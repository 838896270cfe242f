/*
 * Serves as both the success and failure listener for the app info upload. onFail simply calls
 * onSuccess, so either outcome finishes the activity with result code 109.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.net.MsdkUpdateAppInfo;

/**
 * 应用用户信息上传结束：授权已经完成，成功失败都以结果 109 结束
 */
class AppInfoUpdateCallback implements MsdkUpdateAppInfo.SuccessCallback, MsdkUpdateAppInfo.FailCallback {
	final AuthPresenter presenter;

	AppInfoUpdateCallback(AuthPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(int code) {
		presenter.activity.setResult(109);
		presenter.activity.finish();
	}

	@Override
	public void onFail(int errorCode) {
		onSuccess(errorCode);
	}
}
