/*
 * Forces the screen into manual mode at full brightness, then later puts back the settings it
 * found. setOnNightMode copies the current mode and level into this instance's fields before
 * overwriting them, and setOffNightMode writes them back, so both calls must use the same
 * instance, on before off.
 */
package com.fendetia.facesdk.common;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 夜间模式：把屏幕亮度调到最大给人脸补光，关闭时恢复原来的亮度
 */
public class ScreenModeUtils {

	private final Context context;
	/**
	 * -1 marks "nothing saved"; setOffNightMode tests only savedBrightness.
	 */
	private int savedMode = -1;
	private int savedBrightness = -1;

	public ScreenModeUtils(Context context) {
		this.context = context;
	}

	public void setOnNightMode() {
		ContentResolver resolver = context.getContentResolver();
		try {
			savedMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			savedBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
		} catch (Exception e) {
			// 没有修改系统设置的权限时保持原亮度
			DebugMode.error("setOnNightMode:" + e.getMessage());
		}
	}

	public void setOffNightMode() {
		// Nothing is restored when no level was saved, because on was never called or failed
		// before reading it.
		if (savedBrightness == -1) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		try {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, savedMode);
		} catch (Exception e) {
			DebugMode.error("setOffNightMode:" + e.getMessage());
		}
		// Cleared even when the writes failed, so a second off call does nothing.
		savedBrightness = -1;
	}
}
