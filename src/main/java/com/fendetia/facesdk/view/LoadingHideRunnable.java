/*
 * Hides the loading view's progress indicator and switcher, first switching back a child when
 * asked. It does nothing once the activity is finishing.
 */
package com.fendetia.facesdk.view;

import android.app.Activity;
import android.view.View;

class LoadingHideRunnable implements Runnable {

	final LoadingView loadingView;
	final Activity activity;
	final boolean showPrevious;

	LoadingHideRunnable(LoadingView loadingView, Activity activity,
			boolean showPrevious) {
		this.loadingView = loadingView;
		this.activity = activity;
		this.showPrevious = showPrevious;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			if (showPrevious) {
				loadingView.mSwitcher.showPrevious();
			}
			loadingView.mPdloading.setVisibility(View.GONE);
			loadingView.mSwitcher.setVisibility(View.GONE);
		}

	}

}
