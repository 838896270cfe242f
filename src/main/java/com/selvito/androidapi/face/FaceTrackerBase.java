/*
 * Tracker contract that finds faces in an NV21 frame, taking a degree argument, and exposes its
 * preprocessed buffer.
 */
package com.selvito.androidapi.face;

/**
 * 人脸跟踪器接口
 */
public interface FaceTrackerBase {

	FaceRect[] trackNV21(byte[] data, int degree);

	NativeImageBuffer getPreprocessesBuffer();
}
