/*
 * Returns the fetched attribute JSON to the caller. It serializes the object into the extra
 * "attributes", sets RESULT_OK and finishes the activity.
 */
package com.fendetia.facesdk.presenter;

import android.app.Activity;
import android.content.Intent;

import com.fendetia.facesdk.net.MsdkAppGetAttributes;

import org.json.JSONObject;

/**
 * 取得人脸属性：放在结果的 "attributes" 中以 RESULT_OK 结束
 */
class AppGetAttributesSuccessCallback implements MsdkAppGetAttributes.SuccessCallback {
	final NormalFaceDetectPresenter presenter;

	AppGetAttributesSuccessCallback(NormalFaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(JSONObject data) {
		Intent intent = new Intent();
		// The data is passed as a string, so the receiver has to parse it back into JSON.
		intent.putExtra("attributes", data.toString());
		presenter.activity.setResult(Activity.RESULT_OK, intent);
		presenter.activity.finish();
	}
}
