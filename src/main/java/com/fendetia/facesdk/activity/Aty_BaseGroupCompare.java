/*
 * initActions shows the info surface and posts two tasks on mHandler: a start task and a timeout
 * task. When the face view reports faces, compare runs. It clears mIsFaceDete, shows loading, and
 * sends face.jpg, the app token from UserInfo and the cached "facesfeature" string to
 * MsdkGroupCompare. stopCameraPreView and doFacesCallBackFail are package-private helpers.
 */
package com.fendetia.facesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.net.MsdkGroupCompare;
import com.fendetia.facesdk.view.FaceRegistView;

import org.json.JSONObject;

import java.io.File;

/**
 * 合照比对：相机画面用多人脸跟踪（FaceRegistView 的 GROUP 模式）找到人脸后，把合照和人脸位置交给服务比对。
 * 比对成功以 RESULT_OK 结束，结果 intent 的 "result" 为服务的回复；失败以服务的错误码结束，
 * 超时还没有找到人脸以 129 结束。
 */
public class Aty_BaseGroupCompare extends BaseFaceDetectActivity {

	/**
	 * 开始跟踪后这么久（毫秒）还没有找到人脸就结束
	 */
	private static final int TIMEOUT = 15000;

	FaceRegistView mFacesGroupCompareView;

	@Override
	protected void initView() {
		initFaceDetect();
		mTvBarTitle.setText(MResource.getStringId(this, "superid_title_groupcompare"));
		mFacesGroupCompareView = mFaceRegistView;
		mFacesGroupCompareView.setModel(FaceRegistView.Model.GROUP);
		mFacesGroupCompareView.setFaceCallback(new FaceRegistView.IFaceCallback() {
			@Override
			public void faceCallback() {
				compare();
			}
		});
	}

	/**
	 * 请求用应用启动 SDK 时取得的 app_token（SuperID.requestApptoken）
	 */
	@Override
	protected void initActions() {
		mInfoSurfaceView.setVisibility(View.VISIBLE);
		// The start task runs after 100 ms and the timeout task after TIMEOUT (15000 ms); both run
		// on the mHandler thread.
		mHandler.postDelayed(new GroupCompareStartTask(this), 100);
		mHandler.postDelayed(new GroupCompareTimeoutTask(this), TIMEOUT);
	}

	/**
	 * 已找到人脸：合照存为 face.jpg，人脸位置缓存在 "facesfeature"
	 */
	private void compare() {
		// Clearing mIsFaceDete keeps DetectTimerTask from showing the no-face tip while the
		// comparison runs.
		mIsFaceDete = false;
		mLoadingView.showLoading("");
		new MsdkGroupCompare(this, new File(SDKConfig.PICPATH + "face.jpg"), UserInfo.getInstance().mAppToken,
				Cache.getCached(this, "facesfeature"), new MsdkGroupCompare.SuccessCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						Intent intent = new Intent();
						intent.putExtra("result", json.toString());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}, new MsdkGroupCompare.FailCallback() {
					@Override
					public void onFail(JSONObject json) {
						// A failure reply without "error_code" ends the screen with result 1000.
						doFacesCallBackFail(json.optInt("error_code", 1000));
					}
				});
	}

	public void btnBack(View view) {
		finish();
	}

	void stopCameraPreView() {
		mFacesGroupCompareView.setsIsStart(false);
		mFacesGroupCompareView.stopPreview();
	}

	void doFacesCallBackFail(int errorCode) {
		// The service's error code is used directly as the activity result code.
		setResult(errorCode);
		finish();
	}

	@Override
	protected boolean isDeleteFile() {
		return true;
	}

	@Override
	protected int getContentLayoutId() {
		return MResource.getLayoutId(this, "superid_activity_camera");
	}

	@Override
	protected void initData() {
	}
}
