/*
 * Runs the authorization requests, with each request started by constructing its Msdk object.
 * requestAccessToken sends the name, the optional new avatar and the avatar URL, together with the
 * current app token and the cached request token. updateAppInfo uploads the app's user info.
 * Results arrive through callback classes that hold this presenter and use its package-visible
 * activity, view and analytics fields.
 */
package com.fendetia.facesdk.presenter;

import android.app.Activity;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.AuthView;
import com.fendetia.facesdk.net.MsdkAccessToken;
import com.fendetia.facesdk.net.MsdkUpdateAppInfo;

import java.io.File;

/**
 * 授权：用请求令牌换取用户的访问令牌，有应用用户信息时再上传
 */
public class AuthPresenter {
	Activity activity;
	AuthView view;
	ExperientialAnalytics mEAnalytics;

	public AuthPresenter(Activity activity, AuthView view) {
		this.activity = activity;
		this.view = view;
		// The analytics instance is obtained from the application context, not from the activity.
		mEAnalytics = ExperientialAnalytics.getAnalyticsInstance(activity.getApplicationContext());
	}

	/**
	 * @param name      确认的用户名
	 * @param avatar    新拍的头像文件，没有时为 null
	 * @param appInfo   应用提供的用户信息，没有时为 ""
	 * @param avatarUrl 原头像地址
	 */
	public void requestAccessToken(String name, File avatar, String appInfo, String avatarUrl) {
		// The failure callback keeps all four arguments so that a retry from the error dialog can
		// repeat this exact request.
		new MsdkAccessToken(activity, avatar, UserInfo.getInstance().mAppToken,
				Cache.getCached(activity, "request_token"), name, avatarUrl,
				new AuthAccessTokenSuccessCallback(this, appInfo),
				new AuthAccessTokenFailCallback(this, name, avatar, appInfo, avatarUrl));
	}

	/**
	 * Uploads app info using the cached access token. A single AppInfoUpdateCallback is passed as
	 * both the success and failure listener.
	 */
	void updateAppInfo(String appInfo) {
		AppInfoUpdateCallback callback = new AppInfoUpdateCallback(this);
		new MsdkUpdateAppInfo(activity, UserInfo.getInstance().mAppToken, Cache.getCached(activity, "access_token"),
				appInfo, callback, callback);
	}
}
