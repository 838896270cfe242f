/*
 * Cancel handler for the attribute error dialog. It finishes the presenter's activity, ending the
 * screen with whatever result was set earlier.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 获取人脸属性的网络错误对话框：返回时关闭界面
 */
class AttributesBackClickListener implements AlertDialogUtil.OnClickCancelListener {
	final NormalFaceDetectPresenter presenter;

	AttributesBackClickListener(NormalFaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClickCancel() {
		presenter.activity.finish();
	}
}
