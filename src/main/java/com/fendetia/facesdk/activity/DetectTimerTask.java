/*
 * A TimerTask that moves to the UI thread. If the activity is still running and still detecting,
 * it fades in the no-face tip and the scan background.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.SAnimation;

import java.util.TimerTask;

/**
 * 长时间检测不到人脸：在主线程显示未检测到人脸的提示
 */
class DetectTimerTask extends TimerTask {

	final BaseFaceDetectActivity activity;

	DetectTimerTask(BaseFaceDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mIsFaceDete is cleared once a face is captured, so a tick that arrives late
				// shows nothing.
				if (activity.isFinishing() || !activity.mIsFaceDete) {
					return;
				}
				activity.noFaceTipsView.setVisibility(View.VISIBLE);
				activity.noFaceTipsView.startAnimation(SAnimation.alphaShow());
				activity.scanBackgroundView.startAnimation(SAnimation.alphaShow());
			}
		});
	}
}
