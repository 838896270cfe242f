/*
 * OK handler for the attribute error dialog. It retries by calling getCommonEmotion on the same
 * presenter.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 获取人脸属性的网络错误对话框：重试
 */
class AttributesRetryClickListener implements AlertDialogUtil.OnClickOKListener {
	final NormalFaceDetectPresenter presenter;

	AttributesRetryClickListener(NormalFaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClickOK() {
		presenter.getCommonEmotion();
	}
}
