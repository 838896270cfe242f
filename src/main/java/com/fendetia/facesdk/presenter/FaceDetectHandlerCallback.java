/*
 * Drives a countdown of one tick per second on the presenter's Handler, decrementing the shared
 * fakeIdCountdown on each message 0. While the count stays positive it updates the timer view and
 * schedules the next tick. When it reaches zero it opens face detection.
 */
package com.fendetia.facesdk.presenter;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 0：快捷注册前的倒计时，每秒一次，到 0 时开始采集人脸
 */
class FaceDetectHandlerCallback implements Handler.Callback {
	final FaceDetectPresenter presenter;

	FaceDetectHandlerCallback(FaceDetectPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other message codes, and ticks that arrive once the activity is finishing, are consumed
		// with no effect. In the finishing case no next tick is scheduled, so the countdown stops.
		if (msg.what != 0 || presenter.activity.isFinishing()) {
			return true;
		}
		// For example, with a count of 3 the ticks show 2 and then 1, and the third tick reaches
		// 0, starts detection and schedules nothing more.
		presenter.fakeIdCountdown--;
		if (presenter.fakeIdCountdown > 0) {
			presenter.faceDetectView.showFakeIdTimer(presenter.fakeIdCountdown);
			presenter.mHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			presenter.faceDetectView.viewFaceDetection();
		}
		return true;
	}
}
