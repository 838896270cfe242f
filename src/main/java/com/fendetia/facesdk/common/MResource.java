/*
 * Looks up resource ids by type and name in the host app's package through getIdentifier. An
 * unknown name returns 0 instead of throwing, so callers get an invalid id.
 */
package com.fendetia.facesdk.common;

import android.content.Context;

/**
 * 按名称查找资源id，SDK 不依赖应用的 R 类
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdByName(context, "id", name);
	}

	public static int getLayoutId(Context context, String name) {
		return getIdByName(context, "layout", name);
	}

	public static int getStringId(Context context, String name) {
		return getIdByName(context, "string", name);
	}
}
