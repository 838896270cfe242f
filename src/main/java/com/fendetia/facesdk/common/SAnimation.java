/*
 * Builds a new 300 ms alpha animation on each call. alphaShow fades from fully transparent to
 * opaque, and alphaHide fades the opposite way.
 */
package com.fendetia.facesdk.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 渐显、渐隐动画
 */
public class SAnimation {

	public static Animation alphaShow() {
		Animation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(300);
		return animation;
	}

	public static Animation alphaHide() {
		Animation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(300);
		return animation;
	}
}
