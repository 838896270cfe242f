/*
 * Detector contract that returns face rectangles for a bitmap given either as ARGB or as gray.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;

/**
 * 人脸检测器接口
 */
public interface DetectorBase {

	FaceRect[] detectARGB(Bitmap bmp);

	FaceRect[] detectGray(Bitmap bmp);
}
