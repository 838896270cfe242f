/*
 * Order matters. mIsFaceDete is cleared so pending DetectTimerTask ticks show nothing, timers are
 * cancelled, and mFile is set. Only then does mFaceCallback run, so subclasses can read the file
 * through mFile.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.view.FaceRegistView;

import java.io.File;

/**
 * 采集到人脸（已存为临时目录下的 face.bin）：停止超时计时，交给界面的 mFaceCallback
 */
class FaceDetectResultCallback implements FaceRegistView.IFaceCallback {

	final BaseFaceDetectActivity activity;

	FaceDetectResultCallback(BaseFaceDetectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void faceCallback() {
		activity.mIsFaceDete = false;
		activity.cancelTimers();
		activity.mFile = new File(SDKConfig.TEMP_PATH + "/face.bin");
		activity.mFaceCallback();
	}
}
