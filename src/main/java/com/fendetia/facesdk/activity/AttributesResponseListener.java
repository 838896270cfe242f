/*
 * Turns a successful attribute response into the activity's result. The JSON is serialized to a
 * string under "attributes", the result is set to RESULT_OK, and the activity held by the
 * FaceDataCallback finishes.
 */
package com.fendetia.facesdk.activity;

import android.app.Activity;
import android.content.Intent;

import com.fendetia.facesdk.net.MsdkGetAttributes;

import org.json.JSONObject;

/**
 * 取得人脸属性：放在结果的 "attributes" 中以 RESULT_OK 结束
 */
class AttributesResponseListener implements MsdkGetAttributes.SuccessCallback {

	final FaceDataCallback callback;

	AttributesResponseListener(FaceDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject data) {
		Intent intent = new Intent();
		intent.putExtra("attributes", data.toString());
		// The result must be set before finish, or the caller will not receive it.
		callback.activity.setResult(Activity.RESULT_OK, intent);
		callback.activity.finish();
	}
}
