/*
 * Contract for the secure email screen, covering the loading state, the set and unset views, and
 * confirmation that an email was sent.
 */
package com.fendetia.facesdk.mvpview;

/**
 * 安全邮箱设置界面
 */
public interface SecureEmailView {

	void hideLoading(boolean flipBack);

	void showLoading(String text);

	void sendSecureEmailSuccess(String email);

	void setLlSercureVisibility(int visibility);

	void setSecureEMailText(String email);

	void showHasSetView(String email);

	void showNotSetView();
}
