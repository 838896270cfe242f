/*
 * Runs the secure-email requests, each built with the cached app token and the caller's request
 * token. The results go to callback classes that read this presenter's activity and view.
 */
package com.fendetia.facesdk.presenter;

import android.app.Activity;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.mvpview.SecureEmailView;
import com.fendetia.facesdk.net.MsdkCheckSecureEmail;
import com.fendetia.facesdk.net.MsdkSendSecureEmailVerify;

/**
 * 安全邮箱：查询是否已设置，发送验证邮件
 */
public class SecureEMailPresenter {
	Activity activity;
	SecureEmailView view;

	public SecureEMailPresenter(Activity activity, SecureEmailView view) {
		this.activity = activity;
		this.view = view;
	}

	public void checkSecureEmail(String requestToken) {
		// The lookup result arrives through SecureEMailCheckSuccessCallback or
		// SecureEMailCheckFailCallback.
		new MsdkCheckSecureEmail(activity, Cache.getCached(activity, "app_token"), requestToken,
				new SecureEMailCheckSuccessCallback(this), new SecureEMailCheckFailCallback(this));
	}

	public void sendSecureEmail(String email, String requestToken) {
		// The failure callback keeps the email and request token so that a retry can resend the
		// same mail.
		new MsdkSendSecureEmailVerify(activity, Cache.getCached(activity, "app_token"), requestToken, email,
				new SecureEMailSendSuccessCallback(this, email), new SecureEMailSendFailCallback(this, email, requestToken));
	}
}
