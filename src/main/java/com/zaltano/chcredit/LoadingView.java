/*
 * Declares callbacks to show and hide a loading state and to report an error message.
 */
package com.zaltano.chcredit;

public interface LoadingView {
	public void showLoading();

	public void hideLoading();

	public void showError(String error);
}
