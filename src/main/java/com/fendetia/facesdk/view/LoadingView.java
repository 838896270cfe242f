/*
 * Vertical, centered loading panel made of a progress spinner above a two-page switcher: page 0
 * holds the loading text, and page 1 holds a result text with an icon above it. showLoading shows
 * the spinner and the text, showNext hides the spinner and switches to the result page, and
 * hideLoading hands the hiding to a LoadingHideRunnable posted on this view.
 */
package com.fendetia.facesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fendetia.facesdk.common.MResource;

/**
 * 加载提示：转圈和文字；切换器的第二页用来显示成功或失败的结果
 */
public class LoadingView extends LinearLayout {

	/**
	 * Drawable ids looked up by name at construction, for callers to pass to showNext as imgRes.
	 */
	public int mResAlertFailImg;
	public int mResAlertSuccessImg;

	ProgressBar mPdloading;
	ViewSwitcher mSwitcher;
	private TextView mTvLoading;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mResAlertFailImg = MResource.getIdByName(context, "drawable", "superid_alert_fail");
		mResAlertSuccessImg = MResource.getIdByName(context, "drawable", "superid_alert_success");

		mPdloading = new ProgressBar(context);
		mSwitcher = new ViewSwitcher(context);
		mTvLoading = new TextView(context);
		mSwitcher.addView(mTvLoading);
		// Adding the loading text first and this view second fixes their indexes at 0 and 1, which
		// showNext relies on when it calls getChildAt(1).
		mSwitcher.addView(new TextView(context));
		addView(mPdloading);
		addView(mSwitcher);
		// Both parts start hidden, so nothing shows until showLoading or showNext runs.
		mPdloading.setVisibility(GONE);
		mSwitcher.setVisibility(GONE);
	}

	public void showLoading(String text) {
		// The displayed child is not changed here, so after a showNext call the result page stays
		// on screen until something switches it back.
		mTvLoading.setText(text);
		mPdloading.setVisibility(VISIBLE);
		mSwitcher.setVisibility(VISIBLE);
	}

	/**
	 * 切换到结果页：结果图标和文字，之后由 hideLoading(activity, true) 切回加载页
	 */
	public void showNext(String text, int imgRes) {
		TextView result = (TextView) mSwitcher.getChildAt(1);
		result.setText(text);
		result.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
		mPdloading.setVisibility(GONE);
		mSwitcher.setVisibility(VISIBLE);
		mSwitcher.setDisplayedChild(1);
	}

	/**
	 * showPrevious 为 true 时切回加载页，结果停留 500 ms 后再隐藏
	 */
	public void hideLoading(Activity activity, boolean showPrevious) {
		// The runnable never runs inside this call; it is queued on the UI thread with a 500 ms
		// delay when showPrevious is true, or with a delay of 0 otherwise.
		postDelayed(new LoadingHideRunnable(this, activity, showPrevious), showPrevious ? 500 : 0);
	}
}
