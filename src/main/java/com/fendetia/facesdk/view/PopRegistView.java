/*
 * Registration form built in code: a phone row, a row with the SMS code field and a get-code
 * button, and a confirm button. Watchers on both fields and an editor action listener on the code
 * field react to input, and onClick sends get-code and confirm clicks to actionListener with type
 * 1. After a code request the host calls setSMSBtnStarTime to lock the get-code button for a
 * 60-second countdown driven by SmsCountdownCallback, and calls requestCode or phoneCodeError to
 * put focus on the code field.
 */
package com.fendetia.facesdk.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetia.facesdk.activity.CountdownOwner;
import com.fendetia.facesdk.common.MResource;

/**
 * 手机号 + 短信验证码的注册框
 */
public class PopRegistView extends LinearLayout implements View.OnClickListener {

	/**
	 * 登录框和注册框的操作回调；type 0 为登录框，1 为注册框
	 */
	public interface OnActionListener {
		/**
		 * type tells the receiver which form sent the click, and view tells it which button.
		 */
		void onClickActionDone(int type, View view);

		void onClickableListener(boolean clickable);
	}

	public OnActionListener actionListener;
	public TextView countryCodeView;
	public EditText phoneEdit;
	public EditText codeEdit;
	Button mBtnRegist;
	public Button mBtnIdentifyCode;
	Button mBtnRbClear;
	Context mContext;
	/**
	 * -100 表示还没有记录过长度
	 */
	int lastPhoneLength = -100;
	/**
	 * Same -100 sentinel as lastPhoneLength, used for the code field.
	 */
	int lastCodeLength = -100;
	String mCodeTexting = "";
	String mTvREdPhonetexting = "";
	/**
	 * 没有传入手机号、需要用户输入时为 true
	 */
	public boolean sIsPhoneNull;

	public PopRegistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);

		countryCodeView = new TextView(context);
		phoneEdit = new EditText(context);
		mBtnRbClear = new Button(context);
		LinearLayout phoneRow = newPhoneRow(context, countryCodeView, phoneEdit, mBtnRbClear);

		LinearLayout codeRow = new LinearLayout(context);
		codeEdit = new EditText(context);
		codeEdit.setHint(MResource.getStringId(context, "superid_hint_code"));
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mBtnIdentifyCode = new Button(context);
		mBtnIdentifyCode.setText(MResource.getStringId(context, "superid_action_getcode"));
		// Starts disabled; SmsCountdownCallback enables it again when a countdown ends.
		mBtnIdentifyCode.setEnabled(false);
		// Zero width with weight 1 lets the code field take all the width the button leaves.
		codeRow.addView(codeEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		codeRow.addView(mBtnIdentifyCode);

		mBtnRegist = new Button(context);
		mBtnRegist.setText(MResource.getStringId(context, "superid_action_sure"));

		addView(phoneRow);
		addView(codeRow);
		addView(mBtnRegist);

		phoneEdit.addTextChangedListener(new RegistPhoneWatcher(this));
		codeEdit.addTextChangedListener(new RegistCodeWatcher(this));
		codeEdit.setOnEditorActionListener(new RegistEditorActionListener(this));
		mBtnRbClear.setOnClickListener(this);
		mBtnIdentifyCode.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		// 设置点击监听会让按钮可点击，输入有效之前保持不可点击
		mBtnRegist.setClickable(false);
	}

	/**
	 * 国家码、手机号输入框和清除按钮一行，登录框也用
	 */
	static LinearLayout newPhoneRow(Context context, TextView countryCode, EditText phone, Button clear) {
		LinearLayout phoneRow = new LinearLayout(context);
		// The country code starts as the fixed text +86 on both forms that use this row.
		countryCode.setText("+86");
		phone.setHint(MResource.getStringId(context, "superid_hint_phone"));
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		clear.setText(MResource.getStringId(context, "superid_action_clear"));
		// The clear button starts hidden.
		clear.setVisibility(GONE);
		phoneRow.addView(countryCode);
		// Zero width with weight 1 lets the phone field fill the space between the country code
		// and the clear button.
		phoneRow.addView(phone, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		phoneRow.addView(clear);
		return phoneRow;
	}

	/**
	 * 清除按钮清空手机号；获取验证码和注册按钮交给回调
	 */
	@Override
	public void onClick(View v) {
		// Three buttons share this listener: the clear button is handled here, while get-code and
		// confirm both go to actionListener, which must tell them apart by the view.
		if (v == mBtnRbClear) {
			phoneEdit.setText("");
		} else if (actionListener != null) {
			actionListener.onClickActionDone(1, v);
		}
	}

	/**
	 * 已请求验证码：输入焦点移到验证码框
	 */
	public void requestCode() {
		codeEdit.requestFocus();
	}

	/**
	 * 获取验证码按钮倒计时 60 秒，结束后可再次获取
	 */
	public void setSMSBtnStarTime() {
		// The button is disabled at once, so a second tap cannot request another code while the
		// countdown runs.
		mBtnIdentifyCode.setEnabled(false);
		// Each call starts a new 60-second CountdownOwner with a callback bound to this view.
		new CountdownOwner(60, new SmsCountdownCallback(this)).start();
	}

	/**
	 * 验证码错误：清空验证码重新输入
	 */
	public void phoneCodeError() {
		// Clearing the field fires the code watcher like any other edit.
		codeEdit.setText("");
		codeEdit.requestFocus();
	}
}
