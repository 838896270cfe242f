/*
 * Background loop that copies the latest camera frame into the view's preview buffer and tracks
 * faces in it while capture is started. It draws the first face on the view's overlay surface and
 * counts drawn frames in sCount. On count 15, when face collection is enabled, it maps the face
 * bounds into the rotated frame, caches them as a JSON array and posts message 1 to the view's
 * handler. The loop runs until the view's stopFlag is set.
 */
package com.fendetia.facesdk.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.fendetia.facesdk.common.Cache;
import com.selvito.androidapi.face.Accelerometer;
import com.selvito.androidapi.face.FaceRect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FaceTrackThread extends Thread {

	final FaceRegistView registView;

	FaceTrackThread(FaceRegistView registView) {
		this.registView = registView;
	}

	@Override
	public void run() {
		while (!registView.stopFlag) {
			if (registView.frameBuffer != null) {
				// The copy is made while holding the frame buffer's lock, so code that also locks
				// this buffer cannot change it mid-copy; tracking then reads only the copy.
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
					// XOR with 2 swaps the odd directions, turning 1 into 3 and 3 into 1.
					direction ^= 2;
				}

				// Preview angles of 270 and 180 override the accelerometer value with a fixed
				// direction.
				if (registView.previewAngle == 270)
					direction = 1;
				else if (registView.previewAngle == 180)
					direction = 2;
				if (registView.sIsStart) {
					registView.faceRects = registView.faceTracker
							.trackNV21(
									registView.previewBuffer,
									direction);
				}

				if (null != registView.faceRects
						&& isFrontCam == (registView.cameraId == 1)) {
					Canvas canvas = registView.overlayHolder
							.lockCanvas();
					// With no canvas the frame is skipped before sCount is incremented.
					if (canvas == null)
						continue;

					registView.sCount++;
					// 每次绘制清除原先所绘制
					canvas.drawColor(Color.TRANSPARENT,
							PorterDuff.Mode.CLEAR);
					canvas.setMatrix(registView
							.getMatrix());
					JSONArray Jsonrect = new JSONArray();
					// 只保留一个脸部位置
					FaceRect[] rt = registView.faceRects;
					if (rt.length > 0) {
						FaceRect fr = rt[0];
						// The outline is drawn only on counts 1 to 9; counts 10 to 14 draw
						// nothing, and count 15 draws again after the bounds are stored.
						if (registView.sCount < 10) {
							registView.drawFace(canvas, fr,
									isFrontCam);
						}

						if (registView.sCount == 15
								&& registView.mIsGetFaces) {
							Rect rect = new Rect(fr.bound.left,
									fr.bound.top,
									fr.bound.right,
									fr.bound.bottom);

							JSONObject faceRects = new JSONObject();

							int top = 0;
							int left = 0;
							int bottom = 0;
							int right = 0;
							// Maps the bounds into the rotated frame and records the rotation in
							// angle for the saver. For example, at 270 on the back camera, left
							// 100 and right 200 become top 440 and bottom 540.
							switch (registView.previewAngle) {
							case 270:
								if (!isFrontCam) {
									registView.angle = -90;
									left = rect.top;
									bottom = 640
											- rect.left;
									right = rect.bottom;
									top = 640
											- rect.right;
								} else {
									registView.angle = 90;
									left = rect.top;
									bottom = rect.right;
									right = rect.bottom;
									top = rect.left;
								}
								break;
							case 180:
								registView.angle = 180;
								top = 480
										- rect.bottom;
								bottom = 480
										- rect.top;
								left = 640
										- rect.right;
								right = 640
										- rect.left;
								break;
							case 90:
								if (!isFrontCam) {
									registView.angle = 90;
									left = rect.top;
									bottom = rect.right;
									right = rect.bottom;
									top = rect.left;
								} else {
									registView.angle = -90;
									left = rect.top;
									bottom = 640
											- rect.left;
									right = rect.bottom;
									top = 640
											- rect.right;
								}
								break;
							case 0:
								registView.angle = 0;
								top = rect.top;
								bottom = rect.bottom;
								left = rect.left;
								right = rect.right;
								break;
							default:
								break;
							}
							try {
								faceRects.put("top", top);
								faceRects.put("bottom",
										bottom);
								faceRects.put("left", left);
								faceRects.put("right", right);
								Jsonrect.put(faceRects);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							registView.drawFace(canvas, fr,
									isFrontCam);
						}
					}

					if (registView.sCount == 15
							&& registView.mIsGetFaces) {
						if (Jsonrect.length() > 0) {
							Cache.saveCached(
									registView.mContext,
									"facesfeature",
									Jsonrect.toString());
							registView.mHandler
									.sendEmptyMessage(1);
						}
					}

					// Wrapping after 15 repeats the capture step every 16 counted frames.
					if (registView.sCount > 15)
						registView.sCount = 0;

					registView.overlayHolder
							.unlockCanvasAndPost(canvas);
				}
				// With capture stopped no new result is assigned, so clearing here keeps stale
				// faces from being redrawn.
				registView.faceRects = null;
			}
		}
	}
}
