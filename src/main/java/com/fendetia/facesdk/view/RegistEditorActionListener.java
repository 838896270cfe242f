/*
 * Maps the keyboard Done action to the done callback with code 1 and the register button, only
 * while that button is clickable and a listener exists. Returning false otherwise lets default
 * handling run.
 */
package com.fendetia.facesdk.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegistEditorActionListener implements TextView.OnEditorActionListener {

	final PopRegistView registView;

	RegistEditorActionListener(PopRegistView registView) {
		this.registView = registView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (registView.mBtnRegist.isClickable()) {
				if (registView.actionListener != null) {
					registView.actionListener.onClickActionDone(1, registView.mBtnRegist);
					return true;
				}

			}
		}
		return false;
	}
}
