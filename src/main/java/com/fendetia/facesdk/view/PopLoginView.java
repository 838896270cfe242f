/*
 * Login form built in code: a phone row shared with the register form, followed by a login button.
 * Text changes go to LoginPhoneWatcher and the keyboard's done key goes to
 * LoginEditorActionListener. Clicks on the clear and login buttons come to onClick, which empties
 * the phone field or reports the login button to actionListener with type 0.
 */
package com.fendetia.facesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;

/**
 * 输入手机号的登录框
 */
public class PopLoginView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set by the host; while it is null, clicks on the login button do nothing.
	 */
	public PopRegistView.OnActionListener actionListener;
	public TextView countryCodeView;
	public EditText phoneEdit;
	Button loginButton;
	Button clearButton;
	Context mContext;
	/**
	 * -100 表示还没有记录过长度
	 */
	int lastPhoneLength = -100;

	public PopLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);

		countryCodeView = new TextView(context);
		phoneEdit = new EditText(context);
		// The done key is handled by the LoginEditorActionListener attached below.
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		clearButton = new Button(context);
		LinearLayout phoneRow = PopRegistView.newPhoneRow(context, countryCodeView, phoneEdit, clearButton);

		loginButton = new Button(context);
		loginButton.setText(MResource.getStringId(context, "superid_title_login"));

		addView(phoneRow);
		addView(loginButton);

		phoneEdit.addTextChangedListener(new LoginPhoneWatcher(this));
		phoneEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
		clearButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// 设置点击监听会让按钮可点击，输入有效之前保持不可点击
		loginButton.setClickable(false);
	}

	/**
	 * 清除按钮清空手机号；登录按钮交给回调
	 */
	@Override
	public void onClick(View v) {
		// Only the clear and login buttons get this listener here, so any view other than the
		// clear button is treated as the login button.
		if (v == clearButton) {
			// Setting empty text fires the phone watcher just like a typed edit.
			phoneEdit.setText("");
		} else if (actionListener != null) {
			actionListener.onClickActionDone(0, v);
		}
	}
}
