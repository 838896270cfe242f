/*
 * Lets the user crop a picture given by path and stores the crop as the avatar. invokeToFaceRegist
 * passes "path" and "phone" extras, which initData reads. initActions needs mPicturePath, so it
 * must run after initData; it decodes the picture, shrinks it, turns it upright and shows it for
 * clipping. btnSave saves the crop and returns RESULT_OK, and any failure just finishes with no
 * result.
 */
package com.fendetia.facesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.view.ClipImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Aty_ClipPicture extends BaseActivity {

	String mPhone;
	private ClipImageView mClipImageView;
	String mPicturePath;
	private TextView mTvBarTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any read of it during the base setup already sees
		// false.
		isSet = false;
		super.onCreate(savedInstanceState);
		if (isLand())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected int getContentLayoutId() {
		return MResource.getLayoutId(this, "superid_activity_clippic");
	}

	@Override
	protected void initView() {
		findViewById("btn_save").setVisibility(View.VISIBLE);
		mClipImageView = (ClipImageView) findViewById("src_pic");
		mTvBarTitle = (TextView) findViewById("bar_title");
		mTvBarTitle.setText(MResource.getStringId(this, "superid_action_clip"));

	}

	@Override
	protected void initActions() {
		// With no path there is nothing to crop: the screen closes and a long toast says the
		// picture is missing.
		if (TextUtils.isEmpty(mPicturePath)) {
			finish();
			Toast.makeText(
					Aty_ClipPicture.this,
					MResource.getIdByName(getApplication(), "string",
							"superid_tips_picnotexist"), Toast.LENGTH_LONG)
					.show();

		} else {
			Bitmap bmp = SuperIDUtils.getBitmapByPath(this, mPicturePath);
			// Orientation is read from the file itself, since the decoded bitmap carries no EXIF
			// data.
			int degree = readExifRotation(mPicturePath);
			if (bmp != null) {

				// Shrinking against the second entry of the screen size array comes first, so the
				// rotation below works on the smaller bitmap.
				bmp = SuperIDUtils.zoomBitmaptoMin(bmp,
						SuperIDUtils.getScreenSizeArray(Aty_ClipPicture.this)[1]);
				bmp = rotateBitmapByDegree(bmp, degree);
				mClipImageView.setImageBitmap(bmp);
			}
		}
	}

	@Override
	protected void initData() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			mPicturePath = b.getString("path");
			mPhone = b.getString("phone");
		}
	}

	public void btnBack(View view) {
		finish();
	}

	public void btnSave(View view) {
		Bitmap bitmap = mClipImageView.clip();

		if (bitmap != null) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Round-trips the crop through JPEG at quality 100, so the bitmap that gets saved is a
			// freshly decoded copy.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] datas = baos.toByteArray();
			Bitmap bmpCompressed = BitmapFactory.decodeByteArray(datas, 0,
					datas.length);

			File avatarFile = SuperIDUtils.saveBitmap(bmpCompressed, mPhone, 80);
			// If saving fails, the screen closes without setting a result.
			if (avatarFile == null) {
				finish();
				return;
			}
			// The saved path is cached under "avatarpath" before the OK result is set.
			Cache.saveCached(this, "avatarpath", avatarFile.getPath());

			Intent mIntent = new Intent();
			mIntent.putExtra("isTakePhoto", true);
			bitmap.recycle();
			bmpCompressed.recycle();
			setResult(Activity.RESULT_OK, mIntent);
		}
		// A null clip also ends here, closing with no result set.
		finish();
	}

	private int readExifRotation(String filePath) {
		int degree = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			// ORIENTATION_ROTATE_90, 180 and 270 map to 90, 180 and 270 degrees; any other tag,
			// mirrored ones included, or an unreadable file gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
		    // On OutOfMemoryError returnBm stays null, and the original bitmap is returned
		    // unrotated.
		    returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {

		}
		if (returnBm == null) {
		    returnBm = bm;
		}
		// createBitmap may return bm itself, for example with a 0 degree matrix on an immutable
		// bitmap, and then bm must not be recycled; otherwise bm is recycled, so callers may use
		// only the returned bitmap.
		if (bm != returnBm) {
		    bm.recycle();
		}
		return returnBm;
	}

	/**
	 * Starts the clip screen for the picture at the given path; the result
	 * is delivered to the calling activity with the given request code.
	 * 
	 * @param act
	 * @param path
	 * @param phoneno
	 * @param requestcode
	 */
	public static void invokeToFaceRegist(Activity act, String path,
			String phoneno, int requestcode) {

		Intent intent = new Intent(act, Aty_ClipPicture.class);
		intent.putExtra("path", path);
		intent.putExtra("phone", phoneno);
		act.startActivityForResult(intent, requestcode);
	}

}
