/*
 * Countdown callback for the register form's get-code button: each tick shows the seconds left,
 * for example 42s, and the end restores the get-code label and enables the button again.
 */
package com.fendetia.facesdk.view;

import com.fendetia.facesdk.activity.CountdownOwner;
import com.fendetia.facesdk.common.MResource;

/**
 * 获取验证码按钮上的倒计时
 */
class SmsCountdownCallback implements CountdownOwner.Callback {

	final PopRegistView registView;

	SmsCountdownCallback(PopRegistView registView) {
		this.registView = registView;
	}

	@Override
	public void timeMoreThan0(int remainingSeconds) {
		registView.mBtnIdentifyCode.setText(remainingSeconds + "s");
	}

	@Override
	public void timeLessThan0() {
		registView.mBtnIdentifyCode.setText(MResource.getStringId(registView.mContext, "superid_action_getcode"));
		registView.mBtnIdentifyCode.setEnabled(true);
	}
}
