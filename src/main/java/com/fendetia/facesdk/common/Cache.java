/*
 * Every SDK value goes into one private SharedPreferences file, "superid_cache". String reads
 * default to "", and writes use commit, which blocks until the data is written.
 */
package com.fendetia.facesdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地缓存（SharedPreferences）
 */
public class Cache {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("superid_cache", Context.MODE_PRIVATE);
	}

	/**
	 * 没有缓存时返回 ""
	 */
	public static String getCached(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	/**
	 * 按 key, value, key, value... 的顺序保存
	 */
	public static void saveCached(Context context, String... keyValues) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// i + 1 < length drops a trailing key that has no value. For example, 5 arguments store
		// the pairs (0,1) and (2,3) and ignore index 4.
		for (int i = 0; i + 1 < keyValues.length; i = i + 2) {
			editor.putString(keyValues[i], keyValues[i + 1]);
		}
		editor.commit();
	}

	public static void deleCached(Context context, String... keys) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public static int getIntCached(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void saveIntCached(Context context, String key, int value) {
		// Ints share the file with strings; reading a key stored as a string with getInt throws
		// ClassCastException.
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
