/*
 * Reads name, avatar, phone and optional app user info from the intent. It may chain to the
 * edit-profile screen (request 1) and then to the secure-mail screen (request 2). The auth button
 * hands everything to AuthPresenter, which reports back through hideLoading. An edit result
 * replaces both the name shown and the avatar value passed on.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.mvpview.AuthView;
import com.fendetia.facesdk.presenter.AuthPresenter;
import com.fendetia.facesdk.view.LoadingView;

import java.io.File;

/**
 * 确认授权的界面：人脸注册（请求令牌）之后，用户确认把账号授权给应用，用请求令牌换取访问令牌，
 * 成功以结果 109 结束。缺用户名或头像时先编辑资料（isjump2edit），需要时再设置安全邮箱（isjump2securemail）。
 */
public class Aty_Auth extends BaseActivity implements AuthView {

	private boolean mIsJump2Edit;
	private boolean mIsJump2SecureMail;
	private String mName;
	private String mAvatar;
	private String mPhone;
	private String mAppUserInfo;

	private TextView mTvName;
	private LoadingView mLoadingView;
	private AuthPresenter presenter;

	@Override
	protected void initData() {
		mIsJump2Edit = getIntent().getBooleanExtra("isjump2edit", false);
		mIsJump2SecureMail = getIntent().getBooleanExtra("isjump2securemail", false);
		mName = getIntent().getStringExtra("name");
		mAvatar = getIntent().getStringExtra("avatar");
		mPhone = getIntent().getStringExtra("intent_phonenum");
		// 没有应用用户信息时为 ""，授权后就不再上传
		mAppUserInfo = getIntent().hasExtra("intent_appuserinfo") ? getIntent().getStringExtra("intent_appuserinfo") : "";
	}

	@Override
	protected int getContentLayoutId() {
		return MResource.getLayoutId(this, "superid_activity_auth");
	}

	@Override
	protected void initView() {
		((TextView) findViewById("bar_title")).setText(MResource.getStringId(this, "superid_title_auth"));
		((TextView) findViewById("tv_phone")).setText(mPhone);
		mTvName = (TextView) findViewById("tv_name");
		mTvName.setText(mName);
		mLoadingView = (LoadingView) findViewById("wiget_loading");
		presenter = new AuthPresenter(this, this);
	}

	@Override
	protected void initActions() {
		// Editing takes priority. When both flags are set, secure mail starts only after the edit
		// screen returns 202 in onActivityResult.
		if (mIsJump2Edit) {
			Intent intent = new Intent(this, Aty_EditUserinfo.class);
			intent.putExtra("name", mName);
			intent.putExtra("avatar", mAvatar);
			intent.putExtra("intent_phonenum", mPhone);
			startActivityForResult(intent, 1);
		} else if (mIsJump2SecureMail) {
			startSecureMail();
		}
	}

	private void startSecureMail() {
		Intent intent = new Intent(this, Aty_SecureEmail.class);
		intent.putExtra("type", "notsetemail");
		startActivityForResult(intent, 2);
	}

	/**
	 * 编辑资料的结果（202）：用新的用户名；头像在临时目录下以手机号为名
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome from the edit screen, such as the user going back, keeps the old name
		// and avatar and does not start the secure-mail step.
		if (requestCode == 1 && resultCode == 202) {
			mName = data.getStringExtra("name");
			mAvatar = data.getStringExtra("avatar");
			mTvName.setText(mName);
			if (mIsJump2SecureMail) {
				startSecureMail();
			}
		}
	}

	public void btnBack(View view) {
		finish();
	}

	public void btnAuth(View view) {
		// The local file is sent only if it exists, otherwise null; mAvatar is passed in both
		// cases. For example, with mPhone "5551234" the path is TEMP_PATH + "/5551234.JPEG".
		File avatar = new File(SDKConfig.TEMP_PATH + "/" + mPhone + ".JPEG");
		// The loading view stays up until the presenter calls hideLoading.
		mLoadingView.showLoading("");
		presenter.requestAccessToken(mName, avatar.exists() ? avatar : null, mAppUserInfo, mAvatar);
	}

	@Override
	public void hideLoading(boolean flipBack) {
		mLoadingView.hideLoading(this, flipBack);
	}
}
