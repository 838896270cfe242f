/*
 * After a plain face capture, crops the avatar from the captured image and fetches face attributes
 * from the server. getCommonEmotion loads the temporary face file, saves a portrait or landscape
 * crop as faceavatar, then picks the request by whether an access token is cached. Success and
 * failure go to callback classes built with this presenter, and showNetErrorDialog offers retry
 * and back.
 */
package com.fendetia.facesdk.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.mvpview.NormalFaceDetectView;
import com.fendetia.facesdk.net.MsdkAppGetAttributes;
import com.fendetia.facesdk.net.MsdkGetAttributes;

public class NormalFaceDetectPresenter {
	Activity activity;
	NormalFaceDetectView view;
	Handler mHandler = new Handler();
	
	/**
	 * Chooses landscape cropping when true; false unless setIsLand changes it.
	 */
	boolean isLand;

	public NormalFaceDetectPresenter(Activity activity, NormalFaceDetectView view){
		this.view = view;
		this.activity = activity;
	}

	
	/**
	 * 将完整的图片文件读成 Bitamp，
	 * 再调用 SuperIDUtils.clipFaceAvatar 将头像区域保存成文件
	 * bitmap 需要 recycle 
	 */
	public void getCommonEmotion() {
		String filePath = SDKConfig.TEMP_PATH + "/face.bin";
		Bitmap bitmap = SuperIDUtils.getBitmapByPath(activity, filePath);
		
		// setIsLand must be called before this if the landscape crop is wanted.
		if (!isLand) {
			SuperIDUtils.saveBitmap(SuperIDUtils.clipFaceAvatar(activity, bitmap), "faceavatar", 80);
		} else {
			SuperIDUtils.saveBitmap(SuperIDUtils.clipLandFaceAvatar(activity, bitmap), "faceavatar", 80);
			
		}
		// The full bitmap is recycled after cropping and cannot be drawn from again.
		bitmap.recycle();
		
		// Without an access token the request uses the cached app token, device id and position;
		// with one it uses the view's app token and the access token.
		if (Cache.getCached(activity, "access_token").equals("")) 
			fetchAppAttributes();
		else
			fetchAttributesByToken();
	}
	
	/**
	 * Does nothing once the activity is finishing.
	 */
	final void showNetErrorDialog(){
		if (!activity.isFinishing()) {
			 AlertDialogUtil.showMessageDialog(activity, MResource.getStringId(activity, "superid_tips_neterror"),MResource.getStringId(activity, "superid_action_retry"), MResource.getStringId(activity, "superid_action_back"),new AttributesRetryClickListener(this),new AttributesBackClickListener(this));
		}
	}

	/**
	 * 提供 app_token
	 */
	private void fetchAppAttributes(){
		new MsdkAppGetAttributes(activity, Cache.getCached(activity, "app_token"), Cache.getCached(activity, "device_id"), view.getFile(), "none",Cache.getCached(activity, "position"), new AppGetAttributesSuccessCallback(this),new AppGetAttributesFailCallback(this));
	}
	
	/**
	 * 提供 access_token
	 */
	private void fetchAttributesByToken(){
		new MsdkGetAttributes(activity, view.getAppToken(), Cache.getCached(activity, "access_token"),view.getFile(), "none", null, new GetAttributesSuccessCallback(this), new GetAttributesFailCallback(this));
	}
	
	/**
	 * 设置是否按横屏裁剪头像
	 *param isLand
	 */
	public void setIsLand(boolean isLand) {
		this.isLand = isLand;
	}
}
