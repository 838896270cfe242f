/*
 * Stores the results of a successful access-token request and then either ends the authorization
 * activity or moves on to updating app info. Token fields from the reply and the phone and name
 * held in UserInfo are cached together, followed by the expiry.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

class AuthAccessTokenSuccessCallback implements
		MsdkAccessToken.SuccessCallback {
	final AuthPresenter presenter;
	final String  appInfo;

	AuthAccessTokenSuccessCallback(AuthPresenter presenter,String appInfo){
		this.presenter = presenter;
		this.appInfo = appInfo;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject)
			throws JSONException {
		presenter.mEAnalytics.addEvent("198");
		Cache.saveCached(presenter.activity, "uid",
				jsonObject.optString("app_uid"), "open_id",
				jsonObject.optString("open_id"), 
				"access_token", jsonObject.optString("access_token"),
				"phone", UserInfo.getInstance().mAppPhone, "server_request_token",
				jsonObject.optString("server_request_token"), "name",
				UserInfo.getInstance().mName,"info", jsonObject.optString("info"));
		// optInt gives 0 when the reply has no expired field, and that 0 is cached as the expiry.
		int saveExpired = jsonObject.optInt("expired");
		Cache.saveIntCached(presenter.activity, "access_token_expired", saveExpired);
		// Outside business mode the access token is also written to a file, which
		// FaceDetectActionRunnable reads back as a login fallback.
		if(!SuperID.getInstance().getIsbusiness().equals("true")){
			SuperIDUtils.writeSth("a089ddpew3fd0m8hg.bin",
					jsonObject.optString("access_token"));
		}
		// An empty appInfo ends the activity with result 109; otherwise the presenter's
		// updateAppInfo continues the flow.
		if (appInfo.equals("")) {
			presenter.activity.setResult(109);
			presenter.activity.finish();
		} else {
			presenter.updateAppInfo(appInfo);
		}
	}
}
