/*
 * On a failed attribute request, ignores the error code and lets the owning activity's
 * getFaceDataFail decide what to show.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkGetAttributes;

/**
 * 获取人脸属性失败
 */
class AttributesErrorListener implements MsdkGetAttributes.FailCallback {

	final FaceDataCallback callback;

	AttributesErrorListener(FaceDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFail(int errorCode) {
		callback.activity.getFaceDataFail();
	}
}
