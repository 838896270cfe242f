package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.view.FaceRegistView;

/**
 * 合照比对界面的基类（此处只有各任务用到的成员，界面本身待实现）
 */
public abstract class Aty_BaseGroupCompare extends BaseFaceDetectActivity {

	FaceRegistView mFacesGroupCompareView;

	abstract void stopCameraPreView();

	abstract void doFacesCallBackFail(int errorCode);
}
