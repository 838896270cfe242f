/*
 * initData creates the presenter and passes the orientation. initView installs FaceDataCallback as
 * the face callback, and initActions starts detection and schedules FaceFeaturesTimeoutTask.
 * requestFaceData, requestAppGetEmotion, stopCameraPreView and getFaceDataFail are package-private
 * hooks. A retry restarts the preview and arms a new timeout.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.NormalFaceDetectView;
import com.fendetia.facesdk.presenter.NormalFaceDetectPresenter;

import java.io.File;

/**
 * 采集人脸并获取人脸属性的界面：采集到人脸后，已登录（缓存了 access_token）时用用户令牌获取，否则用应用令牌
 * （NormalFaceDetectPresenter）。成功以 RESULT_OK 结束，结果 intent 的 "attributes" 为属性的 JSON；
 * 超时或获取失败时提示重试或返回。
 */
public class Aty_FaceFeatures extends BaseFaceDetectActivity implements NormalFaceDetectView {

	/**
	 * 开始采集后这么久（毫秒）还没有人脸就停止
	 */
	private static final int TIMEOUT = 15000;

	private NormalFaceDetectPresenter presenter;

	@Override
	protected void initData() {
		presenter = new NormalFaceDetectPresenter(this, this);
		// The orientation is set right after creation, before any request can be made.
		presenter.setIsLand(isLand());
	}

	@Override
	protected int getContentLayoutId() {
		return MResource.getLayoutId(this, "superid_activity_camera");
	}

	@Override
	protected void initView() {
		initFaceDetect();
		mTvBarTitle.setText(MResource.getStringId(this, "superid_title_facefeatures"));
		mFaceRegistView.setFaceCallback(new FaceDataCallback(this));
	}

	/**
	 * 请求用应用启动 SDK 时取得的 app_token（SuperID.requestApptoken）
	 */
	@Override
	protected void initActions() {
		faceDetection();
		mHandler.postDelayed(new FaceFeaturesTimeoutTask(this), TIMEOUT);
	}

	public void btnBack(View view) {
		finish();
	}

	/**
	 * 已采集到人脸，开始请求属性
	 */
	void requestFaceData() {
		// Only prepares the UI; the presenter request itself is made in requestAppGetEmotion.
		cancelTimers();
		mLoadingView.showLoading("");
	}

	void requestAppGetEmotion() {
		presenter.getCommonEmotion();
	}

	void stopCameraPreView() {
		mFaceRegistView.sIsStart = false;
		mFaceRegistView.stopPreview();
	}

	/**
	 * 重试时重新打开预览、重新采集；返回时结束界面
	 */
	void getFaceDataFail() {
		mLoadingView.hideLoading(this, false);
		// No dialog is shown on an activity that is already finishing.
		if (isFinishing()) {
			return;
		}
		AlertDialogUtil.showMessageDialog(this, MResource.getStringId(this, "superid_tips_facedatafail"),
				MResource.getStringId(this, "superid_action_retry"), MResource.getStringId(this, "superid_action_back"),
				new AlertDialogUtil.OnClickOKListener() {
					@Override
					public void onClickOK() {
						// Order: reopen the preview, set the detection flag, post the restart
						// task, then start a fresh TIMEOUT.
						mFaceRegistView.startPreview();
						mIsFaceDete = true;
						mHandler.post(new FaceFeaturesRestartTask(Aty_FaceFeatures.this));
						mHandler.postDelayed(new FaceFeaturesTimeoutTask(Aty_FaceFeatures.this), TIMEOUT);
					}
				}, new AlertDialogUtil.OnClickCancelListener() {
					@Override
					public void onClickCancel() {
						finish();
					}
				});
	}

	@Override
	protected boolean isDeleteFile() {
		return true;
	}

	@Override
	public File getFile() {
		return mFile;
	}

	@Override
	public String getAppToken() {
		return UserInfo.getInstance().mAppToken;
	}
}
