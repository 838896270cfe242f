/*
 * initData reads the action; initView wires the views and creates FaceDetectPresenter; initActions
 * lets the presenter set the title. From then on the presenter drives the screen through the
 * FaceDetectView methods: guides, loading, the registration box and the result. When the base
 * class reports a captured face, mFaceCallback shows loading and calls presenter.faceCallBack. The
 * registration box sends the phone and code back through onClickActionDone. setResultCode sets the
 * result and finishes.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.FaceDetectView;
import com.fendetia.facesdk.presenter.FaceDetectPresenter;
import com.fendetia.facesdk.view.LoadingView;
import com.fendetia.facesdk.view.PopRegistView;

import java.io.File;

/**
 * 人脸检测界面：调用者用 intent 的 "action" 指定操作（1 登录，2 绑定，3 验证，9 快捷注册，12 活体登录），
 * 采集到人脸后交给 FaceDetectPresenter。结束时的结果码交给调用者：109 成功（结果 intent 带 open_id 和
 * access_token），117 应用无权使用，其余见各个处理类。
 */
public class Aty_FaceDetect extends BaseFaceDetectActivity implements FaceDetectView, PopRegistView.OnActionListener {

	/**
	 * 核验失败超过这个次数就结束
	 */
	private static final int VERIFY_COUNT = 3;

	private int mAction;
	private String mUnfreezePhone;
	private FaceDetectPresenter presenter;
	private PopRegistView mRegistView;
	private View mGuideView;
	private TextView mTvGuide;
	private Button mBtnStart;

	@Override
	protected void initData() {
		// A missing "action" extra gives 0.
		mAction = getIntent().getIntExtra("action", 0);
	}

	@Override
	protected int getContentLayoutId() {
		return MResource.getLayoutId(this, "superid_activity_facedetect");
	}

	@Override
	protected void initView() {
		initFaceDetect();
		mRegistView = (PopRegistView) findViewById("pop_regist");
		mRegistView.actionListener = this;
		mGuideView = findViewById("ll_guide");
		mTvGuide = (TextView) findViewById("tv_guide");
		mBtnStart = (Button) findViewById("btn_start");
		presenter = new FaceDetectPresenter(this, this);
	}

	@Override
	protected void initActions() {
		presenter.initTitle(mAction);
	}

	public void btnBack(View view) {
		finish();
	}

	/**
	 * 引导页的开始按钮：以后不再显示开始引导
	 */
	public void btnStart(View view) {
		// The flag is written before detection starts, so it is saved even if detection is left
		// early.
		Cache.saveCached(this, "isfirststep", "no");
		viewFaceDetection();
	}

	@Override
	protected boolean isDeleteFile() {
		return true;
	}

	/**
	 * 已采集到人脸：按当前操作继续
	 */
	@Override
	protected void mFaceCallback() {
		// Loading is shown before the presenter starts work, so the spinner is visible for the
		// whole request.
		showLoading("");
		presenter.faceCallBack();
	}

	@Override
	protected void hidePopView() {
		mRegistView.setVisibility(View.GONE);
	}

	/**
	 * 授权界面（请求码 101）的结果原样交给调用者
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			setResultCode(resultCode);
		}
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, so the presenter's cleanup runs while the activity is
		// still intact.
		presenter.removeMessage();
		super.onDestroy();
	}

	/**
	 * canStart only toggles the start button; the guide container is always made visible.
	 */
	private void showGuide(String text, boolean canStart) {
		mTvGuide.setText(text);
		mBtnStart.setVisibility(canStart ? View.VISIBLE : View.GONE);
		mGuideView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitleText(int resId) {
		mTvBarTitle.setText(resId);
	}

	@Override
	public void showFakeIdTimer(int seconds) {
		// For example, seconds = 5 appends " 5" to the fake-id text; the start button stays
		// hidden.
		showGuide(getString(MResource.getStringId(this, "superid_tips_guidefakeid")) + " " + seconds, false);
	}

	@Override
	public void showGuideFakeId() {
		showGuide(getString(MResource.getStringId(this, "superid_tips_guidefakeid")), false);
	}

	@Override
	public void showGuideStart() {
		showGuide(getString(MResource.getStringId(this, "superid_tips_guidestart")), true);
	}

	/**
	 * 账号被锁定：开始扫描即用人脸解冻（操作 4）
	 */
	@Override
	public void showGuideLock(String phone) {
		// The phone is stored for getUnfreezePhone, and the presenter is switched to action 4
		// before the guide appears.
		mUnfreezePhone = phone;
		presenter.update(4);
		// The phone is passed as a format argument into the string resource.
		showGuide(getString(MResource.getStringId(this, "superid_tips_guidelock"), phone), true);
	}

	@Override
	public void viewFaceDetection() {
		// Hides both the guide and the registration box before detection starts again.
		mGuideView.setVisibility(View.GONE);
		mRegistView.setVisibility(View.GONE);
		faceDetection();
	}

	@Override
	public void showLoading(String text) {
		mLoadingView.showLoading(text);
	}

	@Override
	public void showLoadingNext(String text, int imgRes) {
		mLoadingView.showNext(text, imgRes);
	}

	@Override
	public void hideLoading(boolean flipBack) {
		mLoadingView.hideLoading(this, flipBack);
	}

	/**
	 * 结束界面；成功（109）时带上缓存的 open_id 和 access_token
	 */
	@Override
	public void setResultCode(int resultCode) {
		Intent data = new Intent();
		// Any other code returns an empty intent. Missing cache entries come back as "".
		if (resultCode == 109) {
			data.putExtra("open_id", Cache.getCached(this, "open_id"));
			data.putExtra("access_token", Cache.getCached(this, "access_token"));
		}
		setResult(resultCode, data);
		finish();
	}

	@Override
	public boolean isPhoneNull() {
		// True when the phone is either null or empty.
		return TextUtils.isEmpty(UserInfo.getInstance().mAppPhone);
	}

	@Override
	public String getIsBusiness() {
		return SuperID.getInstance().getIsbusiness();
	}

	@Override
	public String getUnfreezePhone() {
		return mUnfreezePhone;
	}

	@Override
	public File getFile() {
		return mFile;
	}

	@Override
	public int getCurrentAction() {
		return mAction;
	}

	@Override
	public int getmVerifyCount() {
		// Returns the constant 3 through FaceDetectView.
		return VERIFY_COUNT;
	}

	@Override
	public View getViewContain() {
		return mViewContain;
	}

	@Override
	public LoadingView getLoadingView() {
		return mLoadingView;
	}

	@Override
	public PopRegistView getRegisterView() {
		return mRegistView;
	}

	/**
	 * 手机号 + 短信验证码注册框；phone 为 null 时由用户输入手机号
	 */
	@Override
	public void showRegistView(String phone) {
		// sIsPhoneNull records whether the user must type the phone; the field is set to "" rather
		// than null.
		mRegistView.sIsPhoneNull = phone == null;
		mRegistView.phoneEdit.setText(phone == null ? "" : phone);
		mRegistView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取验证码；确定后用手机号和验证码注册（操作 10，重新扫描时也沿用）
	 */
	@Override
	public void onClickActionDone(int type, View view) {
		String phone = mRegistView.phoneEdit.getText().toString();
		// Compared by reference: only the code button requests a code, and any other view counts
		// as confirm. type is not used.
		if (view == mRegistView.mBtnIdentifyCode) {
			presenter.getAuthCode(phone);
		} else {
			mRegistView.setVisibility(View.GONE);
			showLoading("");
			// Order: save phone and code, switch the presenter to action 10, then run faceCallBack
			// again with action 10 in place.
			presenter.saveInfo(phone, mRegistView.codeEdit.getText().toString());
			presenter.update(10);
			presenter.faceCallBack();
		}
	}

	@Override
	public void onClickableListener(boolean clickable) {
	}
}
