/*
 * Once an app token arrives, hides the loading indicator and starts the current operation through
 * initStart. A response that arrives after the activity has begun finishing is ignored.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.SuperID;

/**
 * 取得 app_token 后开始当前操作
 */
class AppTokenSuccessCallback implements SuperID.SuccessCallback {
	final FaceDetectPresenter presenter;

	AppTokenSuccessCallback(FaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(String appToken) {
		if (!presenter.activity.isFinishing()) {
			presenter.faceDetectView.hideLoading(false);
			presenter.initStart();
		}
	}
}
