/*
 * Watches the name field of Aty_EditUserinfo. It shows the clear button only while there is text,
 * and it cuts input whose weighted length exceeds 20.
 */
package com.fendetia.facesdk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputLengthWatcher implements TextWatcher {
	final Aty_EditUserinfo activity;

	InputLengthWatcher(Aty_EditUserinfo activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() != 0) {
			this.activity.mClearNameButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.mClearNameButton.setVisibility(View.GONE);
		}

		// Chinese characters count as two, everything else as one; cut off beyond 20
		int nameLength = 0;
		for (int i = 0; i < s.length(); i++) {
			String temp = s.toString().substring(i, i + 1);
			if (!temp.matches("[\u4e00-\u9fa5]")) {
				nameLength += 1;
			} else {
				nameLength += 2;
			}
			if (nameLength > 20) {
				// Deleting from i shrinks s, so the loop condition then ends the scan. For
				// example, with eleven ideographs the total reaches 22 at i=10, so the eleventh
				// character is removed and ten remain.
				s.delete(i, s.length());
			}
		}
	}
}
