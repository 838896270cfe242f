/*
 * Detects double clicks on the root layout of a detection screen. A second click less than 300 ms
 * after the first disables further clicks and calls hidePopView. It then posts DoubleClickTask for
 * 800 ms later.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

class DoubleTapNightModeListener implements View.OnClickListener {

	final BaseFaceDetectActivity activity;

	DoubleTapNightModeListener(BaseFaceDetectActivity paramBaseFaceDetectActivity) {
		activity = paramBaseFaceDetectActivity;
	}

	@Override
	public void onClick(View v) {
		// Outside the 300 ms window the count restarts, so the current click becomes the new first
		// click.
		if (activity.firstClickTime != 0 && (System.currentTimeMillis() - activity.firstClickTime) <= 300) {
		} else {
			activity.count = 0;
		}
		activity.count++;
		if (activity.count == 1) {
			activity.firstClickTime = System.currentTimeMillis();
		} else if (activity.count == 2) {
			activity.secondClickTime = System.currentTimeMillis();
			if (activity.secondClickTime - activity.firstClickTime < 300) {
				activity.mRlroot.setClickable(false);
				activity.hidePopView();
				activity.mHandler.postDelayed(new DoubleClickTask(this), 800);
			}
		}
	}

}
