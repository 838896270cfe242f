/*
 * Holds transforms for points and rectangles within a camera frame, a brightness average, gray
 * bitmap conversion and face-box drawing. Every transform edits the object it is given and returns
 * that same object. The static block loads the native libraries behind the three native methods on
 * first use of the class. It tries the system library path first and then the downloaded copies.
 */
package com.fendetia.facesdk.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.fendetia.facesdk.soloader.SoDownloadManager;
import com.selvito.androidapi.face.FaceRect;

public class Utils {

	/*
	 * 180°旋转
	 */
	public static Point RoteDeg180(Point point, int nWidth, int nHeight) {
		// Mirrors through both axes: with nWidth 640 and nHeight 480, (100, 50) becomes (540,
		// 430).
		point.y = nHeight - point.y;
		point.x = nWidth - point.x;
		return point;
	}
	
	
	static {
		try {
			// If either system load fails, both libraries are loaded from
			// SoDownloadManager.mFilePath. A failure there is not caught, so class initialization
			// fails.
			System.loadLibrary("facesdk");
			System.loadLibrary("face-jni");
		} catch (UnsatisfiedLinkError e) {
			System.load(SoDownloadManager.mFilePath + "/libfacesdk.so");
			System.load(SoDownloadManager.mFilePath + "/libface-jni.so");
		}
	}

	/*
	 * 0°旋转
	 */
	public static Point RotateDeg0(Point point, int nWidth, int nHeight) {
		// Uses the same arithmetic as RoteDeg180: both coordinates are mirrored against the frame
		// size.
		point.y = nHeight - point.y;
		point.x = nWidth - point.x;
		return point;
	}

	/*
	 * 对指定点顺时针旋转90度
	 */
	public static Point RotateDeg90(Point point, int nWidth, int nHeight) {
		// x is saved before it is overwritten. With nHeight 480, (100, 50) becomes (430, 100).
		int Ptx = point.x;
		point.x = nHeight - point.y;
		point.y = Ptx;
		return point;
	}

	public static double getBright(final byte[] bytes, final int width, final int height) {
		// Averages the first width*height bytes, which in an NV21 frame is the luma plane. A zero
		// width or height divides 0.0 by 0 and returns NaN.
		final int size = width * height;
		int index = 0;
		double mean = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// Masking with 0xFF reads each byte as 0 to 255 instead of as a signed value.
				int gray = bytes[index] & 0xFF;
				if (gray < 0) {
					gray = 0;
				}
				mean += gray;
				index++;
			}
		}
		return mean / size;
	}

	public static Bitmap ARGB2Gray(Bitmap bt) {
		// Only ARGB_8888 input is converted. Other configs, or a false result from the native
		// conversion, return null. The output is an ALPHA_8 bitmap of the same size.
		if (bt.getConfig() != Bitmap.Config.ARGB_8888) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bt.getWidth(), bt.getHeight(),
				Bitmap.Config.ALPHA_8);
		if (doARGB2Gray(bt, out)) {
			return out;
		}
		return null;
	}

	private native static boolean doARGB2Gray(Bitmap in, Bitmap out);

	public static native void RotateBitmapAlpha8(Bitmap in, Bitmap out);

	public static native void NV21ToGrayBitmap(byte[] in, Bitmap out);

	/**
	 * Rotates the box a quarter turn with nHeight as the span. Left 10, top 20, right 110, bottom
	 * 220 with nHeight 480 becomes left 260, top 10, right 460, bottom 110.
	 */
	public static Rect RotateDeg90(Rect r, int nWidth, int nHeight) {
		int temLeft = r.left;
		r.left = nHeight - r.bottom;
		r.bottom = r.right;
		r.right = nHeight - r.top;
		r.top = temLeft;

		return r;
	}

	/*
	 * 上下、左右均以nWidth为界翻转
	 */
	public static Rect roateDeg0(Rect r, int nWidth, int nHeight) {
		// The old left and top are saved because the bottom and right lines need them after top
		// and left are overwritten.
		int left = r.left;
		int top = r.top;
		r.top = nWidth - r.bottom;
		r.bottom = nWidth - top;
		r.left = nWidth - r.right;
		r.right = nWidth - left;
		return r;
	}

	/*
	 * 左右翻转
	 */
	public static Rect roteAfterDeg0(Rect r, int nWidth, int nHeight) {
		int right = r.right;
		int left = r.left;

		r.left = nWidth - right;
		r.right = nWidth - left;
		return r;
	}

	/*
	 * 上下平移(nWidth - nHeight)
	 */
	public static Rect roateDeg180(Rect r, int nWidth, int nHeight) {
		// Adds nWidth minus nHeight to top and bottom. With 640 and 480 the box moves down 160 and
		// keeps its size.
		int height = nWidth - nHeight;
		r.top = height + r.top;
		r.bottom = height + r.bottom;
		return r;
	}

	public static Point roteAfterDeg0(Point point, int nWidth, int nHeight) {
		point.x = nWidth - point.x;
		return point;
	}

	/**
	 * Mirrors x against nWidth and y against nHeight. The edges are swapped so that left stays
	 * below right and top below bottom.
	 */
	public static Rect roteAfterDeg180(Rect r, int nWidth, int nHeight) {
		int left = r.left;
		int top = r.top;
		r.left = nWidth - r.right;
		r.top = nHeight - r.bottom;
		r.right = nWidth - left;
		r.bottom = nHeight - top;
		return r;
	}

	public static void drawFaceRect(final SurfaceHolder surfaceHolder, Canvas canvas, FaceRect faceRect, int nHeight, int nWidth, final boolean nRotate, final boolean simple, final int redRect) {
		if (canvas == null) {
			return;
		}

		// The surface frame's height pairs with the 640 side and its width with the 480 side. Box
		// coordinates from a 640 by 480 frame are therefore scaled onto the surface.
		final int surfaceWidgh = surfaceHolder.getSurfaceFrame().height();
		final int surfaceHeigh = surfaceHolder.getSurfaceFrame().width();

		final float heightRatio = surfaceWidgh / 640.0F;
		final float widthRatio = surfaceHeigh / 480.0F;

		final Paint paintT = new Paint();
		paintT.setColor(redRect);

		// The corner length is one eighth of the box height. The stroke width is one eighth of
		// that, with a minimum of 2. Example: a 256-high box gives corner 32 and stroke 4.
		int with = (faceRect.bound.bottom - faceRect.bound.top) / 8;
		if (with / 8 < 2) {
			paintT.setStrokeWidth(2);
		} else {
			paintT.setStrokeWidth(with / 8);
		}
		final Rect r = faceRect.bound;
		// Flips the box vertically against nHeight. This writes into faceRect.bound itself, so the
		// caller's rectangle stays flipped.
		if (nRotate) {
			final int top = r.top;
			r.top = nHeight - r.bottom;
			r.bottom = nHeight - top;
		}
		// Draws only corner brackets. The box grows by the corner length on every side, and each
		// corner gets one vertical and one horizontal line of that length.
		if (!simple) {
			final int left = r.left - with;
			final int right = r.right + with;
			final int top = r.top - with;
			final int bottom = r.bottom + with;
			canvas.drawLine(left * widthRatio, bottom * heightRatio, left * widthRatio, (bottom - with) * heightRatio, paintT);
			canvas.drawLine(left * widthRatio, bottom * heightRatio, (left + with) * widthRatio, bottom * heightRatio, paintT);
			canvas.drawLine(right * widthRatio, bottom * heightRatio, right * widthRatio, (bottom - with) * heightRatio, paintT);
			canvas.drawLine(right * widthRatio, bottom * heightRatio, (right - with) * widthRatio, bottom * heightRatio, paintT);
			canvas.drawLine(left * widthRatio, top * heightRatio, left * widthRatio, (top + with) * heightRatio, paintT);
			canvas.drawLine(left * widthRatio, top * heightRatio, (left + with) * widthRatio, top * heightRatio, paintT);
			canvas.drawLine(right * widthRatio, top * heightRatio, right * widthRatio, (top + with) * heightRatio, paintT);
			canvas.drawLine(right * widthRatio, top * heightRatio, (right - with) * widthRatio, top * heightRatio, paintT);
		} else {
			paintT.setStyle(Paint.Style.STROKE);
			canvas.drawRect(r.left * widthRatio, r.top * heightRatio, r.right * widthRatio, r.bottom * heightRatio, paintT);
		}
	}
}
