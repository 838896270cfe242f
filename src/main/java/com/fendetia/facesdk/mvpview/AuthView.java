/*
 * Contract for the authorization screen, letting its presenter dismiss loading.
 */
package com.fendetia.facesdk.mvpview;

/**
 * 授权界面
 */
public interface AuthView {

	void hideLoading(boolean flipBack);
}
