package com.fendetia.facesdk.activity;

/**
 * 采集人脸并获取人脸属性的界面（此处只有各任务用到的成员，界面本身待实现）
 */
public abstract class Aty_FaceFeatures extends BaseFaceDetectActivity {

	abstract void requestFaceData();

	abstract void requestAppGetEmotion();

	abstract void stopCameraPreView();

	abstract void getFaceDataFail();
}
