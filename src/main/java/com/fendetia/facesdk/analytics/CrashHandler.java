/*
 * init installs the singleton as the default handler and keeps the previous handler.
 * uncaughtException saves the stack trace under "crash" when mIsCatch is set and a context exists.
 * It then passes the exception on to the previous handler, if there is one.
 */
package com.fendetia.facesdk.analytics;

import android.content.Context;
import android.util.Log;

import com.fendetia.facesdk.common.Cache;

/**
 * SDK 界面打开时（mIsCatch）记下未捕获的异常，下次上传体验数据时一并上传，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	public boolean mIsCatch;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Without this guard, a second init would store this handler as its own default and call
		// itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (mIsCatch && context != null) {
			// Cache.saveCached uses commit, which writes synchronously, so the trace is stored
			// before control passes to the default handler.
			Cache.saveCached(context, "crash", Log.getStackTraceString(ex));
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
