/*
 * Reuses the app-token failure handling unchanged for the access-token attribute request: 1016
 * ends with result 117, and other codes show the retry dialog.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.net.MsdkGetAttributes;

/**
 * 用 access_token 获取人脸属性失败，处理与 app_token 方式相同
 */
class GetAttributesFailCallback extends AppGetAttributesFailCallback implements MsdkGetAttributes.FailCallback {

	GetAttributesFailCallback(NormalFaceDetectPresenter presenter) {
		super(presenter);
	}
}
