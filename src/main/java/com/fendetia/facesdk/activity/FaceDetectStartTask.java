/*
 * Posted 100 ms after faceDetection. It marks detection as running and either starts the preview's
 * worker thread or, if that thread is alive, re-arms it by setting the start and save flags and
 * zeroing the counter.
 */
package com.fendetia.facesdk.activity;

class FaceDetectStartTask implements Runnable {

	final BaseFaceDetectActivity activity;

	FaceDetectStartTask(
			BaseFaceDetectActivity paramBaseFaceDetectActivity) {
		activity = paramBaseFaceDetectActivity;
	}

	@Override
	public void run() {
		if(activity.isFinishing())
			return;
		
		activity.mIsFaceDete = true;
		if(activity.mFaceRegistView.sThread != null){
			if (!activity.mFaceRegistView.sThread.isAlive()) {
				activity.mFaceRegistView.sThread.start();
			} else {
				activity.mFaceRegistView.sIsStart = true;
				activity.mFaceRegistView.sSavePic = true;
				activity.mFaceRegistView.sCount = 0;
			}
		}
	}

}
