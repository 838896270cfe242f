/*
 * Handles a failed attribute request. Error 1016 ends the screen with result code 117 and shows no
 * dialog. Any other code opens the presenter's network error dialog so the user can retry.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.net.MsdkAppGetAttributes;

/**
 * 获取人脸属性失败：1016 以结果 117 结束，其它错误提示重试
 */
class AppGetAttributesFailCallback implements MsdkAppGetAttributes.FailCallback {
	final NormalFaceDetectPresenter presenter;

	AppGetAttributesFailCallback(NormalFaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFail(int errorCode) {
		if (errorCode == 1016) {
			presenter.activity.setResult(117);
			presenter.activity.finish();
		} else {
			presenter.showNetErrorDialog();
		}
	}
}
