/*
 * Receives the result of an app_token request. On success it writes app_token and device_id to the
 * local cache, puts the token into the UserInfo singleton, and then passes the token to the
 * caller's callback. On failure it only forwards the failure. Either caller callback may be null;
 * that call is then skipped.
 */
package com.fendetia.facesdk;

import android.content.Context;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkAppToken;

import org.json.JSONObject;

/**
 * app_token 申请结果：成功时缓存 app_token 和 device_id 并写入 UserInfo
 */
class AppTokenCallback implements MsdkAppToken.SuccessCallback, MsdkAppToken.FailCallback {
	final Context context;
	final SuperID.SuccessCallback success;
	final SuperID.FailCallback fail;

	AppTokenCallback(Context context, SuperID.SuccessCallback success, SuperID.FailCallback fail) {
		this.context = context;
		this.success = success;
		this.fail = fail;
	}

	@Override
	public void onSuccess(JSONObject data) {
		String appToken = data.optString("app_token");
		Cache.saveCached(context, "app_token", appToken, "device_id", data.optString("device_id"));
		UserInfo.getInstance().mAppToken = appToken;
		if (success != null) {
			success.onSuccess(appToken);
		}
	}

	@Override
	public void onFail() {
		if (fail != null) {
			fail.onFail();
		}
	}
}
