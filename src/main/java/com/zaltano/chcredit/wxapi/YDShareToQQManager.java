/*
 * Shares a link card to QQ through the Tencent SDK. A single shared instance keeps the last call's
 * context and texts in fields. qqShare records them, builds the share bundle, and starts a new
 * thread that calls shareToQQ, then posts an empty message to shareHandler. Because these are
 * instance fields, a second qqShare call overwrites the values of a share that has not run yet.
 * The context passed in is cast to Activity, so it must be one.
 */
package com.zaltano.chcredit.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class YDShareToQQManager {
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private int THUMB_SIZE = 150;
	private String title = "";
	private String content = "";
	private String imgUrl = "";
	private String webUrl = "";
	private boolean isRiZhi = false;
	Bundle shareParams = null;

	private Tencent mTencent;
	private Handler mHandler;
	Context context;

	private static YDShareToQQManager instance;

	/**
	 * The check and the assignment are not synchronized, so the instance should be fetched from
	 * one thread, normally the main one.
	 */
	public static YDShareToQQManager getInstance() {
		if (instance == null) {
			return instance = new YDShareToQQManager();
		} else {
			return instance;
		}

	}

	private int type;
	
	public void qqShare(Context ctx,final String tStr,final String cStr, final String imgStr,
			final String webStr) {

		mTencent = Tencent.createInstance(APP_ID, ctx);
		// A Handler created without a Looper argument binds to the calling thread's Looper, so
		// qqShare must be called on a thread that has one.
		mHandler = new Handler();
		context = ctx;
		title = tStr;
		webUrl = webStr;

		imgUrl = imgStr;

	 	content = cStr;

		onClickShareToQQ();
	}

	private void onClickShareToQQ() {
		final Bundle params = getShareBundle();
		if (params == null) {
			return;
		}
		shareParams = params;
		// The worker thread reads shareParams from the field rather than from a parameter, so this
		// assignment must come before start().
		new Thread(shareThread).start();
	}

	/**
	 * Created when the instance is constructed, so the first getInstance call must happen on a
	 * thread with a Looper. Its handler does nothing with the message the worker sends.
	 */
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	Runnable shareThread = new Runnable() {
		public void run() {
			doShareToQQ(shareParams);
			Message msg = shareHandler.obtainMessage();
			shareHandler.sendMessage(msg);
		}
	};

	/**
	 * Always returns a filled bundle; empty strings pass through unchanged. The site and app name
	 * values are fixed.
	 */
	private Bundle getShareBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, this.title);// 标题
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, this.imgUrl);// 图片
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, this.webUrl);// 这条分享消息被好友点击后的跳转URL。
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, this.content);// 摘要
		bundle.putString(QQShare.SHARE_TO_QQ_SITE, "2222");// 分享内容的来源网站
		bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");// 应用软件名称
		return bundle;
	}

	private void doShareToQQ(Bundle params) {
		System.out.println("-------------------param-"+params.toString());
		if (mTencent == null) {
			return;
		}
		 // The listener's overrides are all empty, so the result of the share is not reported back
		 // to the caller.
		 mTencent.shareToQQ((Activity)context, params, new BaseUiListener() {
		 @Override
		 protected void doComplete(JSONObject values) {
			 
		 }
		 @Override
			public void onError(UiError e) {
			}

			@Override
			public void onCancel() {
			}
		 });
	 
	}

	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * Base listener with empty callbacks. doComplete is the hook that the JSONObject overload of
	 * onComplete calls.
	 */
	private class BaseUiListener implements IUiListener {

		 public void onComplete(JSONObject response) {
				doComplete(response);
		 }

		 protected void doComplete(JSONObject values) {
			
		 }

		 @Override
		 public void onError(UiError e) {
		 }

		 @Override
		 public void onCancel() {
		 }

		@Override
		public void onComplete(Object response) {
			
			
		}
	}

}
