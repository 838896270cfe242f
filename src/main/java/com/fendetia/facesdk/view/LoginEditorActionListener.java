/*
 * Turns the keyboard Done action into the done callback with code 0, but only while the login
 * button is clickable and a listener exists. Otherwise it returns false so default handling runs.
 */
package com.fendetia.facesdk.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final PopLoginView loginView;

	LoginEditorActionListener(PopLoginView popLoginView) {
		loginView = popLoginView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (loginView.loginButton.isClickable()) {
				if (loginView.actionListener != null) {
					loginView.actionListener.onClickActionDone(0, loginView.loginButton);
					return true;
				}
			}
		}
		return false;
	}
}
