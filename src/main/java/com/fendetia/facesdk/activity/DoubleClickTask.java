/*
 * Toggles night mode from nightModeShowing and records the choice in mIsOnNightMode. It then
 * passes nightModeShowing, read after the toggle, to the face view. Does nothing if the activity
 * is finishing.
 */
package com.fendetia.facesdk.activity;

/**
 * 双击后切换夜间模式
 */
class DoubleClickTask implements Runnable {

	final DoubleTapNightModeListener listener;

	DoubleClickTask(DoubleTapNightModeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		BaseFaceDetectActivity activity = listener.activity;
		if (activity.isFinishing()) {
			return;
		}
		if (activity.nightModeShowing) {
			activity.offNightMode(true);
			activity.mIsOnNightMode = false;
		} else {
			activity.onNightMode();
			activity.mIsOnNightMode = true;
		}
		activity.mFaceRegistView.setNightMode(activity.nightModeShowing);
	}
}
