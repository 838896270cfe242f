/*
 * Runs after the camera error delay: it restarts detection when the camera now exists, and
 * otherwise shows the permission dialog unless the screen is finishing.
 */
package com.fendetia.facesdk.activity;

class CameraRetryTask implements Runnable {

	final  CameraErrorCallback callback ;

	CameraRetryTask(CameraErrorCallback paramCameraErrorCallback) {
		callback = paramCameraErrorCallback;
	}

	@Override
	public void run() {
		if (!callback.activity.mFaceRegistView.isCameraNull()) {
			callback.activity.faceDetection();
		} else {
			if(callback.activity.isFinishing() == false){
				callback.activity.permissionChecker.showDialog();
			}
		}
	}

}
