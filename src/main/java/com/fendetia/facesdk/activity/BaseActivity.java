/*
 * Provides the template that every SDK screen follows. onCreate fixes the order of steps:
 * orientation, initData, layout, shared context and analytics, crash handler, initView and then
 * initActions. Subclasses only fill in those four hooks. finish switches off the crash handler's
 * catching, and onPause requests an upload of collected data.
 */
package com.fendetia.facesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.analytics.CrashHandler;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.MResource;

public abstract class BaseActivity extends Activity {

	public ExperientialAnalytics mEAnalytics;

	protected CrashHandler mCrashHandler;
	
	public Context mContext;

	/**
	 * Resolves the id by its resource name through MResource at runtime and returns a plain View
	 * that callers cast to the widget type.
	 */
	protected View findViewById(String s) {

		return (View) findViewById(MResource.getId(this, s));
	}
	//是否按配置设置屏幕方向
	public boolean isSet = true;

	@Override
	public void finish() {
		// The handler's catching flag is set on in onCreate and cleared here, so it is active only
		// while an SDK screen is open.
		CrashHandler.getInstance().mIsCatch = false;
		super.finish();
	}

	/**
	 * 初始化声明完成后手动实现
	 * 
	 * @return id
	 */
	protected abstract int getContentLayoutId();

	protected abstract void initActions();

	protected abstract void initData();

	protected abstract void initView();

	/**
	 * 是否为横屏
	 * 
	 * @return boolean
	 */
	protected boolean isLand() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	protected Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;

		// Forces the configured orientation only when it differs from the current one:
		// configuration 1 with a landscape screen requests portrait, 2 with a portrait screen
		// requests landscape, and any other value leaves it alone.
		if (isSet) {
		    // 设置是否为横屏
			if (isLand() && SuperID.getInstance().getOrientation() == 1) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (!isLand() && SuperID.getInstance().getOrientation() == 2) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		// Called before setContentView, so subclasses may read intent and cache data here but must
		// not touch views yet.
		initData();

		// A zero id is rejected before setContentView; the hook is called again on the next line,
		// so it must return the same id each time.
		if (getContentLayoutId() == 0) {
			throw new IllegalArgumentException("You must return a right contentView layout resource Id");
		}

		setContentView(getContentLayoutId());
		
		mContext = getApplicationContext();
		
		mEAnalytics = ExperientialAnalytics.getAnalyticsInstance(getApplicationContext());

		// The two literals never match, so this block runs on every create and installs the crash
		// handler with the application context.
		if (!"v1".equals("test")) {
			mCrashHandler = CrashHandler.getInstance();
			mCrashHandler.init(getApplicationContext());
			mCrashHandler.mIsCatch = true;
		}

		// initView runs after the layout and context are set so view lookups succeed; initActions
		// runs last because it uses the views and objects built there.
		initView();

		initActions();

	}

	@Override
	protected void onPause() {
		// Requested on each pause, before the platform pause runs.
		SuperID.requestUploadData(this);
		super.onPause();
	}
	

}
