/*
 * On an avatar tap, shows a list dialog whose items come from the array resource
 * superid_photo_source. The chosen item goes to PhotoSourceListener, which is given this listener
 * so it can reach the activity.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;
import android.view.View;

import com.fendetia.facesdk.common.MResource;

/**
 * 点击头像：选择从相册选取或拍照
 */
class AvatarClickListener implements View.OnClickListener {

	final Aty_EditUserinfo activity;

	AvatarClickListener(Aty_EditUserinfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity)
				.setItems(MResource.getIdByName(activity, "array", "superid_photo_source"),
						new PhotoSourceListener(this)).show();
	}
}
