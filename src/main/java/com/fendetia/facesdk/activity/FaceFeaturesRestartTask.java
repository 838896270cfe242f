/*
 * Same thread handling as FaceDetectStartTask, but it does not check whether the screen is
 * finishing and requires sThread to be non-null.
 */
package com.fendetia.facesdk.activity;

class FaceFeaturesRestartTask implements Runnable {

	final Aty_FaceFeatures activity ;

	FaceFeaturesRestartTask(Aty_FaceFeatures paramaty_FaceFeatures) {
		activity = paramaty_FaceFeatures;
	}

	@Override
	public void run() {
		if (activity.mFaceRegistView.sThread.isAlive()) {
			activity.mFaceRegistView.sIsStart = true;
			activity.mFaceRegistView.sSavePic = true;
			activity.mFaceRegistView.sCount = 0;
			
		} else {
			activity.mFaceRegistView.sThread.start();
			
		}
	}

}
