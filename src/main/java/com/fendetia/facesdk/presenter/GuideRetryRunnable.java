/*
 * Runnable that returns the view to the start guide, unless the activity is already finishing.
 */
package com.fendetia.facesdk.presenter;

/**
 * 绑定时应用没有提供手机号：回到开始引导
 */
class GuideRetryRunnable implements Runnable {
	final FaceDetectActionRunnable parent;

	GuideRetryRunnable(FaceDetectActionRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (!parent.presenter.activity.isFinishing()) {
			parent.presenter.faceDetectView.showGuideStart();
		}
	}
}
