/*
 * Reports a failed face read only when detection is still running and the screen is alive.
 */
package com.fendetia.facesdk.activity;

class FaceFeaturesTimeoutTask implements Runnable {

	final Aty_FaceFeatures activity;

	FaceFeaturesTimeoutTask(Aty_FaceFeatures paramaty_FaceFeatures) {
		activity = paramaty_FaceFeatures;
	}

	public void run() {
		if (!activity.mIsFaceDete)
			return;

		if (activity.isFinishing())
			return;

		activity.stopCameraPreView();
		activity.getFaceDataFail();

	}

}
