/*
 * Contract for the plain face screen: it supplies the captured file and app token.
 */
package com.fendetia.facesdk.mvpview;

import java.io.File;

/**
 * 普通人脸检测界面（获取人脸属性）
 */
public interface NormalFaceDetectView {

	File getFile();

	String getAppToken();
}
