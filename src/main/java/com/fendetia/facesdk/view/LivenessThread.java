/*
 * Background loop that copies each camera frame and, while capture is started, tracks faces and
 * builds a grayscale bitmap. It runs liveness on one face, followed by id across frames. sCount
 * counts frames in which that face is wider than the configured limit, and liveness states 0 or 2
 * reset it. In fast-detect mode count 3 posts message 1 to the view's handler. Otherwise count
 * mFrame + 5 posts it, records the score and caches the final box, while lower counts only draw
 * the rotated outline. The loop runs until stopFlag is set.
 */
package com.fendetia.facesdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.FacesFeatureUtils;
import com.fendetia.facesdk.common.Utils;
import com.selvito.androidapi.face.Accelerometer;
import com.selvito.androidapi.face.FaceRect;
import com.selvito.androidapi.face.Liveness;

class LivenessThread extends Thread {

	final FaceRegistView registView;

	LivenessThread(FaceRegistView registView) {
		this.registView = registView;
	}

	/**
	 * Converts a tracked box into the rotated frame according to preview angle and camera,
	 * mirroring against 640 or 480 where needed. For example, at 180 left 100 and right 200 become
	 * left 440 and right 540. Any other angle yields an empty rect at the origin.
	 */
	private Rect rotateRect(Rect rect) {
		int top = 0;
		int left = 0;
		int bottom = 0;
		int right = 0;
		switch (registView.previewAngle) {
		case 90:
			if (registView.cameraId == 1) {
				left = rect.top;
				bottom = 640 - rect.left;
				top = 640 - rect.right;
				right = rect.bottom;
			} else {
				left = 480 - rect.bottom;
				bottom = rect.right;
				top = rect.left;
				right = 480 - rect.top;
			}
			break;
		case 270:
			if (registView.cameraId == 1) {
				left = rect.top;
				bottom = rect.right;
				top = rect.left;
				right = rect.bottom;
			} else {
				left = rect.top;
				bottom = 640 - rect.left;
				top = 640 - rect.right;
				right = rect.bottom;
			}
			break;
		case 180:
			left = 640 - rect.right;
			bottom = 480 - rect.top;
			top = 480 - rect.bottom;
			right = 640 - rect.left;
			break;
		case 0:
			left = rect.left;
			bottom = rect.bottom;
			top = rect.top;
			right = rect.right;
		}
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Rotates the bound and landmark points in place for drawing. At 180 only the bound changes,
	 * and angles other than 0, 180 and 270 take the 90-degree branch.
	 */
	private void rotateFaceRect(FaceRect fr) {
		switch (registView.previewAngle) {
		case 270:
			fr.bound = com.selvito.androidapi.face.Utils.RotateDeg270(fr.bound,
					FaceRegistView.previewWidth,
					FaceRegistView.previewHeight);
			for (int i = 0; i < fr.point.length; i++) {
				fr.point[i] = com.selvito.androidapi.face.Utils.RotateDeg270(
						fr.point[i],
						FaceRegistView.previewWidth,
						FaceRegistView.previewHeight);

			}
			break;
		case 180:
			fr.bound = Utils.roateDeg180(fr.bound,
					FaceRegistView.previewWidth,
					FaceRegistView.previewHeight);
			break;
		case 90:
		default:
			fr.bound = Utils.RotateDeg90(fr.bound,
					FaceRegistView.previewWidth,
					FaceRegistView.previewHeight);
			for (int i = 0; i < fr.point.length; i++) {
				fr.point[i] = Utils.RotateDeg90(
						fr.point[i],
						FaceRegistView.previewWidth,
						FaceRegistView.previewHeight);

			}
			break;
		case 0:
			if (registView.cameraId == 1) {
				fr.bound = Utils.roateDeg0(fr.bound,
						FaceRegistView.previewWidth,
						FaceRegistView.previewHeight);
				for (int i = 0; i < fr.point.length; i++) {
					fr.point[i] = Utils.RotateDeg0(
							fr.point[i],
							FaceRegistView.previewWidth,
							FaceRegistView.previewHeight);
				}
			} else {
				fr.bound = Utils.roteAfterDeg0(fr.bound,
						FaceRegistView.previewWidth,
						FaceRegistView.previewHeight);
				for (int i = 0; i < fr.point.length; i++) {
					fr.point[i] = Utils.roteAfterDeg0(
							fr.point[i],
							FaceRegistView.previewWidth,
							FaceRegistView.previewHeight);
				}
			}
			break;
		}
	}

	/**
	 * Caches the rotated box as a JSON string under position on every call, clamped to 0..639
	 * vertically and 0..479 horizontally; for example, bottom 700 is stored as 639. Only a
	 * finished capture also stores the four sides as separate integers.
	 */
	private void saveFaceRect(FaceRect fr, boolean isFinished) {
		Rect rect = rotateRect(new Rect(fr.bound.left, fr.bound.top,
				fr.bound.right, fr.bound.bottom));
		int left = rect.left;
		int top = rect.top;
		int bottom = rect.bottom;
		int right = rect.right;

		top = top < 0 ? 0 : top;
		bottom = bottom >= 640 ? 639
				: bottom;
		left = left < 0 ? 0 : left;
		right = right >= 480 ? 479
				: right;
		Cache.saveCached(registView.mContext, "position", "{\"top\":"
				+ String.valueOf(top) + ", \"left\":" + String.valueOf(left)
				+ ", \"right\":" + String.valueOf(right) + ", \"bottom\":"
				+ String.valueOf(bottom) + "}");
		if (isFinished) {
			Cache.saveIntCached(registView.mContext, "facerect_top", top);
			Cache.saveIntCached(registView.mContext, "facerect_bottom", bottom);
			Cache.saveIntCached(registView.mContext, "facerect_left", left);
			Cache.saveIntCached(registView.mContext, "facerect_right", right);
		}
	}

	@Override
	public void run() {
		registView.nightMode = true;
		// Id of the followed face. It starts at -1, so unless a tracked face has that id, the
		// first frame adopts the first face.
		int currentId = -1;
		while (!registView.stopFlag) {
			if (registView.frameBuffer != null) {
				synchronized (registView.frameBuffer) {
					System.arraycopy(registView.frameBuffer, 0, registView.previewBuffer, 0,
							registView.frameBuffer.length);
				}
				boolean isFrontCam = false;
				if (registView.cameraId == 1)
					isFrontCam = true;
				else
					isFrontCam = false;

				int direction = Accelerometer
						.getDirection();
				if (isFrontCam && (direction & 1) == 1) {// 前置摄像头且方向为奇数
					direction ^= 2;
				}

				if (registView.previewAngle == 270)
					direction = 1;
				else if (registView.previewAngle == 180)
					direction = 2;
				if (registView.sIsStart) {
					registView.faceRects = registView.faceTracker
							.trackNV21(
									registView.previewBuffer,
									direction);
					// A new 8-bit bitmap receives the gray plane of the copied frame for the
					// liveness check.
					registView.faceBitmap = Bitmap
							.createBitmap(
									FaceRegistView.previewWidth,
									FaceRegistView.previewHeight,
									Bitmap.Config.ALPHA_8);
					com.selvito.androidapi.face.Utils.NV21ToGrayBitmap(
							registView.previewBuffer,
							registView.faceBitmap);
				}

				if (null != registView.faceRects
						&& isFrontCam == (registView.cameraId == 1)) {
					FaceRect fr = null;
					for (FaceRect fr_ : registView.faceRects) {
						if (currentId == fr_.id) {
							fr = fr_;
							break;
						}
					}
					// When the followed face disappears, the first face is adopted and liveness is
					// reset so that state from the old face does not carry over.
					if (fr == null && registView.faceRects.length > 0) {
						fr = registView.faceRects[0];
						currentId = fr.id;
						registView.liveness.reset();
					}

					Canvas canvas = registView.overlayHolder
							.lockCanvas();
					if (canvas == null)
						continue;

					// 每次绘制清除原先所绘制
					canvas.drawColor(Color.TRANSPARENT,
							PorterDuff.Mode.CLEAR);
					canvas.setMatrix(registView
							.getMatrix());

					if (fr != null) {
						Liveness.LiveResult rc = registView.liveness
								.livenessGray(
										registView.faceBitmap,
										fr.point);

						int liveness_state = rc.getResult();
						// Faces no wider than the limit leave sCount and the tracked rects
						// untouched.
						if (fr.bound.right - fr.bound.left > SuperID
								.getInstance().getFaceLimit()) {
							registView.sCount++;
							// States 0 and 2 restart the count, so the capture branches need
							// consecutive frames in other states.
							if (liveness_state == 0
									|| liveness_state == 2) {
								registView.sCount = 0;
							}
							// Fast detect posts on count 3 without checking sSavePic and caches
							// the box without the separate integer sides.
							if (registView.sIsFastDetect
									&& registView.sCount == 3) {
								registView.mHandler
										.sendEmptyMessage(1);

								saveFaceRect(fr, false);
							} else if (registView.sCount == registView.mFrame + 5
									&& registView.sSavePic) {
								if (liveness_state == 0
										|| liveness_state == 2) {
									registView.sCount = 0;
								} else {
									registView.liveness.reset();
									ExperientialAnalytics
											.getAnalyticsInstance(
													registView
															.getContext()
															.getApplicationContext())
											.addLivenessScore(
													String.valueOf(rc
															.getScore()));
									registView.mHandler
											.sendEmptyMessage(1);

									saveFaceRect(
											fr, true);
								}
							} else if (registView.sCount < registView.mFrame
									&& registView.sSavePic
									&& registView.sShowBorder) {
								rotateFaceRect(fr);
								// Outside portrait, width and height are passed to drawFaceRect in
								// swapped order.
								if (!registView.portrait) {
									FacesFeatureUtils
											.drawFaceRect(
													canvas,
													fr,
													FaceRegistView.previewHeight,
													FaceRegistView.previewWidth,
													isFrontCam,
													false);
								} else {
									FacesFeatureUtils
											.drawFaceRect(
													canvas,
													fr,
													FaceRegistView.previewWidth,
													FaceRegistView.previewHeight,
													isFrontCam,
													false);
								}
							}

							// Cleared only after a wide-enough face is handled; otherwise, if
							// tracking is not running, the same rects are reused next loop.
							registView.faceRects = null;
						}
					}

					registView.overlayHolder
							.unlockCanvasAndPost(canvas);
				}

			}
		}
	}

}
