/*
 * Contract a face-detection screen implements so separate logic can drive it. The logic can set
 * the title, guides and timers, show or hide loading, set a result code and finish. It can also
 * read back the captured file, current action, verify count, phone fields and the screen's loading
 * and registration views.
 */
package com.fendetia.facesdk.mvpview;

import android.view.View;

import com.fendetia.facesdk.view.LoadingView;
import com.fendetia.facesdk.view.PopRegistView;

import java.io.File;

/**
 * 人脸检测界面（登录、绑定、验证、注册等）
 */
public interface FaceDetectView {

	void setTitleText(int resId);

	void showFakeIdTimer(int seconds);

	void finish();

	void showGuideFakeId();

	void showGuideStart();

	void showGuideLock(String phone);

	void viewFaceDetection();

	void showLoading(String text);

	void showLoadingNext(String text, int imgRes);

	void hideLoading(boolean flipBack);

	void setResultCode(int resultCode);

	boolean isPhoneNull();

	String getIsBusiness();

	String getUnfreezePhone();

	File getFile();

	int getCurrentAction();

	int getmVerifyCount();

	View getViewContain();

	LoadingView getLoadingView();

	PopRegistView getRegisterView();

	void showRegistView(String phone);
}
