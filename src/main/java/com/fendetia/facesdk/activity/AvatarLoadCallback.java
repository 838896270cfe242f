/*
 * Receives the avatar loaded in the background and clips it with a 480 corner radius. The clipped
 * bitmap is kept in the activity's mAvatarBitmap and shown in the view. A null bitmap leaves both
 * the view and the field unchanged.
 */
package com.fendetia.facesdk.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.net.AsyncBitmapLoader;

/**
 * 头像加载完成：裁成圆形显示
 */
class AvatarLoadCallback implements AsyncBitmapLoader.ImageCallBack {

	final Aty_EditUserinfo activity;

	AvatarLoadCallback(Aty_EditUserinfo activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		Bitmap rounded = SuperIDUtils.getRoundedCornerBitmap(bitmap, 480.0F);
		activity.mAvatarBitmap = rounded;
		imageView.setImageBitmap(rounded);
	}
}
