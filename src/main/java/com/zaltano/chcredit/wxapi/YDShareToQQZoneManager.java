/*
 * Shares a link with an image to QQ Zone through the Tencent SDK, using a single shared instance.
 * qzoneShare stores the context and texts in fields, creates a Tencent instance, and calls
 * shareToQzone on the calling thread with a bundle built from those fields. Error results are
 * shown as a toast, and the context is cast to Activity each time it is used.
 */
package com.zaltano.chcredit.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zaltano.chcredit.utils.Util;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class YDShareToQQZoneManager {
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private int THUMB_SIZE = 150;
	private String title = "";
	private String content = "";
	private String imgUrl = "";
	private String webUrl = "";
	private boolean isRiZhi = false;
	
	Bundle shareParams = null;

	private Tencent mTencent;
	
	Context context;

	private static YDShareToQQZoneManager instance;

	public static YDShareToQQZoneManager getInstance() {
		if (instance == null) {
			instance = new YDShareToQQZoneManager();
			return instance;
		} else {
			return instance;
		}

	}

	private int type;
	
	/**
	 * Each call overwrites the fields and the Tencent instance, then shares immediately, so the
	 * values passed here are the ones sent.
	 */
	public void qzoneShare(Context ctx,final String tStr,final String cStr, final String imgStr,
			final String webStr) {
		type = 2;

		mTencent = Tencent.createInstance(APP_ID, ctx);
		context = ctx;
		title = tStr;
		webUrl = webStr;

		imgUrl = imgStr;

	 	content = cStr;


		onClickShareToQZone();
	}

	private void onClickShareToQZone() {
		// The bundle is built at call time from the fields just set in qzoneShare.
		mTencent.shareToQzone((Activity) context, getShareBundle(),
				new IUiListener() {

					@Override
					public void onCancel() {

					}

					public void onComplete(JSONObject response) {
						Util.toastMessage((Activity) context, "onComplete: "
								+ response.toString());
					}

					@Override
					public void onComplete(Object arg0) {
					

					}

					@Override
					public void onError(UiError e) {
						// Shows the SDK's error text with the same "onComplete" prefix as the
						// success toast, passing an extra "e" argument to Util.toastMessage.
						Util.toastMessage((Activity) context, "onComplete: "
								+ e.errorMessage, "e");
					}

				});
	}

	private Bundle getShareBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, this.title);
		bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, this.content);
		bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, this.webUrl);
		// The image URL is wrapped in a one-element list because the image key is stored as a
		// string list here, not as a single string.
		ArrayList<String> flist = new ArrayList<String>();
		flist.add(this.imgUrl);
		bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, flist);
		return bundle;
	}

}
