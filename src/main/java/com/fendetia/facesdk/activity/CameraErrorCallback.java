/*
 * Reacts to camera errors from the preview view by scheduling a retry through CameraRetryTask 500
 * ms later, unless the screen is finishing.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.view.FaceRegistView;

class CameraErrorCallback implements FaceRegistView.ICameraError {

	final BaseFaceDetectActivity activity;

	CameraErrorCallback(BaseFaceDetectActivity paramBaseFaceDetectActivity) {
		activity = paramBaseFaceDetectActivity;
	}
	@Override
	public void cameraError() {
		if(activity.isFinishing() == false){
			activity.mHandler.postDelayed(new CameraRetryTask(this), 500);
		}
	}

}
