/*
 * Reuses the app-token success handling unchanged for the access-token attribute request,
 * returning the JSON in "attributes" with RESULT_OK.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.net.MsdkGetAttributes;

/**
 * 用 access_token 取得人脸属性，处理与 app_token 方式相同
 */
class GetAttributesSuccessCallback extends AppGetAttributesSuccessCallback implements MsdkGetAttributes.SuccessCallback {

	GetAttributesSuccessCallback(NormalFaceDetectPresenter presenter) {
		super(presenter);
	}
}
