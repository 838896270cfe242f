/*
 * Edits the user's display name and avatar and returns them to the caller. Name, phone and avatar
 * URL come from extras. With an empty URL the avatar comes from a temp file named after the phone;
 * otherwise AsyncBitmapLoader loads it. A new picture goes through Aty_ClipPicture, whose OK
 * result reloads that file. Saving needs a non-blank name and an existing temp file and answers
 * with result code 202.
 */
package com.fendetia.facesdk.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.net.AsyncBitmapLoader;
import com.fendetia.facesdk.view.CircleImageView;

import java.io.File;

public class Aty_EditUserinfo extends BaseActivity {

	private TextView mTvPhone;
	public CircleImageView mIvAvatar;
	private EditText mEdName;
	private String mName;
	private String mPhone;
	private boolean mIsTakePhoto;
	private String mAvatar;
	private File mFile;
	private TextView mTvBarTitle;
	ContentResolver mContentResolver;
	Uri mTempUri = null;
	Button mClearNameButton;
	private boolean shouldUploadAnalytics = true;

	Bitmap mAvatarBitmap;

	@Override
	protected void initData() {
		// The "name" extra is required, since a missing one makes trim throw.
		mName = getIntent().getExtras().getString("name").trim();
		// Defaults to "", which initView treats as having no remote avatar.
		mAvatar = getIntent().getExtras().getString("avatar", "");
		mPhone = getIntent().getExtras().getString("intent_phonenum");
	}

	@Override
	protected void initActions() {
		mEdName.addTextChangedListener(new InputLengthWatcher(this));
		mIvAvatar.setOnClickListener(new AvatarClickListener(this));
	}

	@Override
	protected int getContentLayoutId() {
		return MResource
				.getLayoutId(Aty_EditUserinfo.this, "superid_activity_edituserinfo");
	}

	@Override
	protected void initView() {
		findViewById("btn_back").setVisibility(View.GONE);

		mTvBarTitle = (TextView) findViewById("bar_title");
		mTvPhone = (TextView) findViewById("tv_phone");
		mEdName = (EditText) findViewById("ed_name");

		mIvAvatar = (CircleImageView) findViewById("edit_avatar");

		mTvBarTitle.setPadding(60, 0, 0, 0);
		mTvBarTitle.setText(MResource.getStringId(Aty_EditUserinfo.this,
				"superid_title_editinfo"));
		mClearNameButton = (Button) findViewById("edit_nameclear");

		mEdName.setText(mName);
		mEdName.setSelection(mName.length());
		// Shows "+" followed by the first two entries that resolveStringPhone returns for the
		// number.
		mTvPhone.setText("+" + SuperIDUtils.resolveStringPhone(mPhone)[0]
				+ SuperIDUtils.resolveStringPhone(mPhone)[1]);

		// 加载头像 begin
		mFile = new File(SDKConfig.TEMP_PATH + "/" + mPhone + ".JPEG");
		AsyncBitmapLoader mAsyncBitMapLoader = new AsyncBitmapLoader();
		// With an empty URL, the local temp file is shown only if it exists, and otherwise the
		// view stays as laid out; a non-empty URL goes to the loader.
		if (mAvatar.equals("")) {
			if (mFile != null && mFile.exists()) {
				loadAvatarFromFile();
			}
		} else {
			mAsyncBitMapLoader.loadBitmap(this, mPhone, mIvAvatar, mAvatar,
					new AvatarLoadCallback(Aty_EditUserinfo.this));
		}

		// 加载头像 end

	}

	/**
	 * 从文件中加载头像
	 */
	private void loadAvatarFromFile() {
		Bitmap bd = BitmapFactory.decodeFile(SDKConfig.TEMP_PATH + "/" + mPhone
				+ ".JPEG");
		bd = SuperIDUtils.getRoundedCornerBitmap(bd, 480.0F);
		// Kept so onDestroy can recycle it.
		mAvatarBitmap = bd;
		mIvAvatar.setImageBitmap(bd);
	}

	public void btnNameEdClear(View view) {
		mEdName.setText("");
		mEdName.requestFocus();
		mEdName.setFocusable(true);
		SuperIDUtils.showKeyBoard(true, mEdName, this);
	}

	public void btnSave(View view) {
		mEAnalytics.addEvent("009");// 点击保存按钮
		// An empty field does nothing, while a field of only spaces trims to "" and shows the
		// name-missing toast.
		if (mEdName.getText().length() > 0) {
			mName = mEdName.getText().toString().trim();
			if (!mName.equals("")) {
				// 返回编辑用户信息的结果
				if (mFile != null && mFile.exists()) {
					Intent mIntent = new Intent();
					mIntent.putExtra("isTakePhoto", mIsTakePhoto);
					mIntent.putExtra("name", mName);
					mIntent.putExtra("avatar", mAvatar);
					setResult(202, mIntent);
					// After a save, onDestroy skips the analytics upload.
					shouldUploadAnalytics = false;
					finish();
				} else {
					Toast.makeText(
							this,
							MResource.getIdByName(getApplication(), "string",
									"superid_tips_avatarnull"), Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(
						this,
						MResource.getIdByName(getApplication(), "string", "superid_tips_namenull"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled, and Aty_ClipPicture sets OK only after it has saved the
		// crop.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The result intent is not read here; the path comes from mTempUri, which must
				// already hold the capture target.
				Aty_ClipPicture.invokeToFaceRegist(Aty_EditUserinfo.this,
						SuperIDUtils.getRealPath(this, mTempUri), mPhone, 3);
				break;
			case 1:
				/*
				 * 开始剪切图片
				 */
				Aty_ClipPicture.invokeToFaceRegist(Aty_EditUserinfo.this,
						SuperIDUtils.getRealPath(this, data.getData()), mPhone, 4);
				break;
			// Falls through to case 4, so both clip results reload the avatar file and read
			// isTakePhoto, which the clip screen sets to true.
			case 3:
				// 刷新头像
			case 4:
				loadAvatarFromFile();
				mIsTakePhoto = data.getExtras().getBoolean("isTakePhoto");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Left empty so the back key does not close the screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		if (shouldUploadAnalytics) {
			mEAnalytics.uploadAnalytics();
		}
		mIvAvatar = null;
		// Frees the avatar bitmap decoded from the file, unless it was already recycled.
		if (mAvatarBitmap != null && !mAvatarBitmap.isRecycled()) {
			mAvatarBitmap.recycle();
		}
		super.onDestroy();
	}

}
