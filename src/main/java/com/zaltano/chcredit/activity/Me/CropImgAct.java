/*
 * Lets the user crop an image and returns the crop as a JPEG-backed file path to the screen that
 * launched it. The launcher must supply "imgPath" and "fileName" extras, which are read before the
 * views are built, because the clip layout is given imgPath during setup. Saving clips the layout,
 * encodes the bitmap as JPEG and then Base64, and hands that string with fileName to
 * IMImageUtil.base64ToFile. The result intent carries a path built from the external storage
 * directory, a "zaltano" folder and fileName.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.IMImageUtil;
import com.zaltano.chcredit.view.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropImgAct extends BaseActivity {

	private ClipImageLayout id_clipImageLayout;
	private LinearLayout commonListBak;
	private LinearLayout ll_save;
	private String imgPath;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_crop_layout);
		init();
	}

	private void init() {

		// initType must run before initView, since initView passes imgPath straight to the clip
		// layout; if the intent carries no extras, getExtras() returns null and initType throws.
		initType();
		initView();
	}

	private void initType() {
		imgPath = this.getIntent().getExtras().getString("imgPath");
		fileName = this.getIntent().getExtras().getString("fileName");
	}

	private void initView() {
		commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
		commonListBak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getImgFromCrop();
			}
		});
		id_clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		id_clipImageLayout.setHorizontalPadding(0);

		id_clipImageLayout.setImgPath(imgPath);
	}

	/**
	 * Runs on the save button: a non-null clip is written and returned with RESULT_OK, and a null
	 * clip just closes the screen.
	 */
	private void getImgFromCrop() {
		Bitmap bitmap = id_clipImageLayout.clip();
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			/** 将bitmap转化成Base64字符串 **/
			String result = Base64.encodeToString(baos.toByteArray(),
					Base64.NO_WRAP);
			IMImageUtil.base64ToFile(result, fileName);
			Intent intent = new Intent();
			// The returned path is built here from fileName and is not read back from
			// base64ToFile.
			intent.putExtra("fileName", Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"zaltano"+File.separator+fileName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// No setResult call here, so the caller receives the default RESULT_CANCELED.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
