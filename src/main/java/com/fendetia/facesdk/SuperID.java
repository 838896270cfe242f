/*
 * Keeps SDK-wide UI settings in a lazily created singleton and starts the app_token request.
 * requestApptoken reads the app id and secret from the manifest meta-data and hashes the first
 * signing certificate with MD5. It passes these, with the package name and device model strings,
 * to MsdkAppToken. A single AppTokenCallback serves as both the success and the failure handler.
 * Missing meta-data or package info gives an empty string instead of an exception.
 */
package com.fendetia.facesdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.MD5;
import com.fendetia.facesdk.net.MsdkAppToken;

/**
 * SDK 入口：界面配置，以及应用令牌（app_token）的获取
 */
public class SuperID {

	private static SuperID instance;

	/**
	 * 0 跟随系统，1 强制竖屏，2 强制横屏
	 */
	private int orientation = 0;
	/**
	 * 打开的摄像头id，1 为前置
	 */
	private int cameraType = 1;
	/**
	 * 采集人脸前需要的连续帧数
	 */
	private int frame = 20;
	/**
	 * 人脸框的最小宽度（像素）
	 */
	private int faceLimit = 100;
	/**
	 * Kept as a string and read through getIsbusiness; this class has no setter for it.
	 */
	private String isbusiness = "false";

	/**
	 * Synchronized, so two threads making the first call at the same time still create only one
	 * instance.
	 */
	public static synchronized SuperID getInstance() {
		if (instance == null) {
			instance = new SuperID();
		}
		return instance;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getCameraType() {
		return cameraType;
	}

	public int getFrame() {
		return frame;
	}

	public int getFaceLimit() {
		return faceLimit;
	}

	public String getIsbusiness() {
		return isbusiness;
	}

	/**
	 * 成功回调，参数为新的 app_token
	 */
	public interface SuccessCallback {
		void onSuccess(String appToken);
	}

	public interface FailCallback {
		void onFail();
	}

	/**
	 * 用应用在清单 meta-data 中声明的 app_id、app_secret 申请 app_token，成功后缓存并写入 UserInfo
	 */
	public static void requestApptoken(Activity activity, SuccessCallback success, FailCallback fail) {
		// The application context, not the activity, is given to the callback and the request, so
		// neither keeps the activity alive.
		Context context = activity.getApplicationContext();
		AppTokenCallback callback = new AppTokenCallback(context, success, fail);
		// No reference to the MsdkAppToken is kept; its outcome arrives only through callback.
		new MsdkAppToken(context, getMetaData(context, "SUPERID_APP_ID"), getMetaData(context, "SUPERID_APP_SECRET"),
				"android", context.getPackageName(), getSignatureMD5(context), Build.MODEL,
				Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE,
				callback, callback);
	}

	/**
	 * 上传收集的体验数据
	 */
	public static void requestUploadData(Activity activity) {
		ExperientialAnalytics.getAnalyticsInstance(activity.getApplicationContext()).uploadAnalytics();
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns the value only when it exists and is a string; an absent key or a non-string
			// value falls through to "".
			if (info.metaData != null && info.metaData.getString(key) != null) {
				return info.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 应用签名证书的 MD5，作为 android_key
	 */
	private static String getSignatureMD5(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed; a package with no signatures gives "".
			if (info.signatures != null && info.signatures.length > 0) {
				return MD5.hexdigest(info.signatures[0].toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
