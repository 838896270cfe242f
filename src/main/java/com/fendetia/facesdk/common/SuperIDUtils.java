/*
 * Stateless static helpers for the SDK. They check a permission name against the cached app_action
 * list, crop faces using face-rectangle coordinates from Cache, and decode, scale, rotate and
 * round bitmaps. They also read and write files under SDKConfig.TEMP_PATH and check phone and
 * email formats. The crop helpers rely on facerect_* values already cached by detection, and the
 * file helpers share the one temp directory, with the writers creating it on demand.
 */
package com.fendetia.facesdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SDK 的工具方法：权限判断、图片处理、文件读写、输入校验
 */
public class SuperIDUtils {

	/**
	 * 服务器下发的 app_action 是应用拥有的权限名数组
	 */
	public static boolean appActionRight(Context context, String right) {
		// Only an exact string match counts. Cached text that is not a JSON array is logged and
		// gives false, as does a name missing from the array.
		try {
			JSONArray actions = new JSONArray(Cache.getCached(context, "app_action"));
			for (int i = 0; i < actions.length(); i++) {
				if (right.equals(actions.optString(i))) {
					return true;
				}
			}
		} catch (JSONException e) {
			DebugMode.error("app_action:" + e.getMessage());
		}
		return false;
	}

	/**
	 * 按检测时缓存的人脸框（竖屏图片坐标）裁出正方形头像
	 */
	public static Bitmap clipFaceAvatar(Context context, Bitmap bitmap) {
		// Missing keys fall back to the whole bitmap. For 480x640, the side is 640*3/2=960 and the
		// centre is (240,320), so the origin clamps to (0,0) and the size to 480x640, which copies
		// the full image.
		return clipAround(bitmap, Cache.getIntCached(context, "facerect_left", 0),
				Cache.getIntCached(context, "facerect_top", 0),
				Cache.getIntCached(context, "facerect_right", bitmap.getWidth()),
				Cache.getIntCached(context, "facerect_bottom", bitmap.getHeight()));
	}

	/**
	 * 横屏图片：人脸框的横纵坐标互换后裁剪
	 */
	public static Bitmap clipLandFaceAvatar(Context context, Bitmap bitmap) {
		// Each cached y value is passed where an x is expected and vice versa, which maps a
		// portrait rectangle onto a landscape bitmap. The defaults still give width to the third
		// argument and height to the fourth.
		return clipAround(bitmap, Cache.getIntCached(context, "facerect_top", 0),
				Cache.getIntCached(context, "facerect_left", 0),
				Cache.getIntCached(context, "facerect_bottom", bitmap.getWidth()),
				Cache.getIntCached(context, "facerect_right", bitmap.getHeight()));
	}

	/**
	 * 以人脸中心为中心、边长为人脸较长边 1.5 倍的正方形，超出图片的部分截掉
	 */
	private static Bitmap clipAround(Bitmap bitmap, int left, int top, int right, int bottom) {
		// Example on a 480x640 bitmap with face 100,120,300,360: the face is 200x240, so side=360,
		// centre=(200,240), origin=(20,60) and size 360x360.
		int side = Math.max(right - left, bottom - top) * 3 / 2;
		int centerX = (left + right) / 2;
		int centerY = (top + bottom) / 2;
		// Only the origin is clamped. Near the right or bottom edge the width or height shrinks
		// instead, so the result can be a non-square rectangle.
		int x = Math.max(0, centerX - side / 2);
		int y = Math.max(0, centerY - side / 2);
		int width = Math.min(side, bitmap.getWidth() - x);
		int height = Math.min(side, bitmap.getHeight() - y);
		// An origin at or beyond the right or bottom edge leaves nothing to copy, so the source
		// instance comes back unchanged.
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/**
	 * 长边超过 1280 时按 2 的倍数缩小读取
	 */
	public static Bitmap getBitmapByPath(Context context, String path) {
		// The first decode reads only the bounds, so the image size is known without allocating
		// pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 4000x3000 file tries 1 (4000), then 2 (2000), then 4 (1000 ≤ 1280), so it
		// decodes at 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String getRealPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file URI yields its path directly. Other URIs are queried for the MediaStore DATA
		// column, and a null uri, a null cursor or no rows gives null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// The rounded rectangle must be drawn first as a mask. SRC_IN then keeps source pixels
		// only inside it, leaving the corners transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * @return {屏幕高, 屏幕宽}
	 */
	public static int[] getScreenSizeArray(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.heightPixels, dm.widthPixels };
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}

	public static boolean isIntentSafe(Activity activity, Intent intent) {
		// True when at least one installed activity resolves the intent, so starting it will find
		// a target.
		return activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}

	/**
	 * 国内手机号为 1 开头的 11 位数字；允许国际号码时为 5 到 15 位数字
	 */
	public static boolean isMobileNO(String phone, boolean international) {
		if (phone == null) {
			return false;
		}
		if (international) {
			// Digits only. Example: 13812345678 passes the domestic check, while a number
			// containing +, spaces or dashes fails both patterns.
			return phone.matches("^\\d{5,15}$");
		}
		return phone.matches("^1\\d{10}$");
	}

	/**
	 * 读取临时目录下的文件内容，文件不存在时返回 ""
	 */
	public static String readSth(String fileName) {
		// Copies the whole file through a 1 KB buffer and decodes it as UTF-8, the encoding
		// writeSth uses. An IOException is printed and also returns "".
		File file = new File(SDKConfig.TEMP_PATH + "/" + fileName);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void writeSth(String fileName, String content) {
		// FileOutputStream does not create parent directories, so they are made first. An existing
		// file of the same name is overwritten, and write errors are only printed.
		new File(SDKConfig.TEMP_PATH).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(SDKConfig.TEMP_PATH + "/" + fileName);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "国家码-号码" 拆成 {国家码, 号码}，没有国家码时为 86
	 */
	public static String[] resolveStringPhone(String phone) {
		// Splits at the first dash only and strips every + from the country code: "+852-91234567"
		// gives {"852","91234567"}. Input without a dash, including null, gives {"86", phone} with
		// phone unchanged.
		if (phone != null && phone.contains("-")) {
			String[] parts = phone.split("-", 2);
			return new String[] { parts[0].replace("+", ""), parts[1] };
		}
		return new String[] { "86", phone };
	}

	public static Bitmap rotateImage(int angle, Bitmap bitmap) {
		// A null bitmap or an angle of 0 returns the same instance rather than a copy. At 90 or
		// 270 degrees the result's width and height swap.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存为临时目录下的 name.JPEG
	 */
	public static File saveBitmap(Bitmap bitmap, String name, int quality) {
		// The stream is set to null after a successful close so finally does not close it twice.
		// On an IOException the partial file is deleted and null is returned.
		new File(SDKConfig.TEMP_PATH).mkdirs();
		File file = new File(SDKConfig.TEMP_PATH + "/" + name + ".JPEG");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
			out = null;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 把一帧 640x480 的 NV21 预览数据旋转后存成 JPEG，即临时目录下的 face.bin
	 */
	public static void savenv21topic(Context context, byte[] nv21, int quality, int rotation) {
		// The frame size is fixed at 640x480. The frame is compressed to JPEG at quality 100,
		// decoded, rotated, then compressed again at the caller's quality into face.bin, replacing
		// any earlier one.
		YuvImage image = new YuvImage(nv21, ImageFormat.NV21, 640, 480, null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compressToJpeg(new Rect(0, 0, 640, 480), 100, baos);
		byte[] jpeg = baos.toByteArray();
		Bitmap bitmap = rotateImage(rotation, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
		// If the intermediate JPEG cannot be decoded, no file is written.
		if (bitmap == null) {
			return;
		}
		new File(SDKConfig.TEMP_PATH).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(SDKConfig.TEMP_PATH + "/face.bin");
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void showKeyBoard(boolean show, EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// The hide branch uses the EditText's window token, so that view must be attached to a
			// window.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 短边大于 size 时等比缩小到 size
	 */
	public static Bitmap zoomBitmaptoMin(Bitmap bitmap, int size) {
		// Example: 1200x800 with size 400 gives scale 0.5 and a 600x400 result. A bitmap whose
		// short side is at most size is returned as the same instance.
		int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (min <= size) {
			return bitmap;
		}
		float scale = (float) size / min;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
