/*
 * Success listener for an auth-code request. onSuccess ignores the code it receives and changes no
 * state.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.net.MsdkGetAuthCode;

/**
 * 验证码已发送：倒计时在请求前已经开始，这里无需处理
 */
class GetAuthCodeSuccessCallback implements MsdkGetAuthCode.SuccessCallback {
	final FaceDetectPresenter presenter;

	GetAuthCodeSuccessCallback(FaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(int code) {
	}
}
