/*
 * Lets the user take a photo or pick one from the gallery and shows the result in iv_card_photo.
 * The two tap targets hand off to ImageUtils. onActivityResult then resolves a file path from the
 * result, loads it through SelectPicUtil.getSmallBitmap with 400 and 250, and either displays it
 * or reports an unsupported format.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.ImageUtils;
import com.zaltano.chcredit.utils.SelectPicUtil;
import com.zaltano.chcredit.utils.ViewUtils;

/**
 * 银行卡照片：拍照（5001）或从相册选取（5002），照片显示在页面上
 */
public class RegistraGetCameraPhotoActNew extends BaseActivity implements View.OnClickListener {
	private ImageView iv_card_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registra_camera_photo);
		init();
	}

	public void init() {
		LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		iv_card_photo = (ImageView) findViewById(R.id.iv_card_photo);
		findViewById(R.id.ll_camera).setOnClickListener(this);
		findViewById(R.id.ll_album).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (ViewUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.ll_camera:
				ImageUtils.openCameraImage(this);
				break;
			case R.id.ll_album:
				ImageUtils.openLocalImage(this);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick returns here and leaves the current image in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request 5001 uses the URI that ImageUtils kept when it opened the camera; any other code
		// is treated as a gallery pick and reads data.getData().
		String path = requestCode == 5001 ? SelectPicUtil.getImagePath(ImageUtils.imageUriFromCamera, this)
				: SelectPicUtil.getImagePath(data.getData(), this);
		Bitmap bitmap = SelectPicUtil.getSmallBitmap(path, 400, 250);
		// A null bitmap means the file could not be loaded, which is reported as an unsupported
		// format.
		if (bitmap == null) {
			Toast.makeText(this, "文件格式不支持", Toast.LENGTH_SHORT).show();
		} else {
			iv_card_photo.setImageBitmap(bitmap);
		}
	}
}
