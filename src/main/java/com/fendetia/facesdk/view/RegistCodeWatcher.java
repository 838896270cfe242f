/*
 * Watches the registration code field. It reports deletions to analytics and stores the code on
 * the view for the phone watcher. It enables the register button only when the code has exactly 4
 * characters and the phone is judged valid.
 */
package com.fendetia.facesdk.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;

class RegistCodeWatcher implements TextWatcher {

	final PopRegistView registView;

	RegistCodeWatcher(PopRegistView registView) {
		this.registView = registView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// -100 means no previous length; shortening to 3 characters is also counted on its own.
		if (registView.lastCodeLength != -100) {
			if (registView.lastCodeLength > s.length()) {
				ExperientialAnalytics.getAnalyticsInstance(registView.mContext)
						.addCodeBack(1);
				if (s.length() == 3) {
					ExperientialAnalytics
							.getAnalyticsInstance(registView.mContext)
							.addCodeBack4(1);
				}
			}
			registView.lastCodeLength = s.length();
		} else {
			registView.lastCodeLength = s.length();
		}

		registView.mCodeTexting = s.toString();
		// The phone counts as valid unless sIsPhoneNull is set and the phone field fails the
		// check; then the text saved by the phone watcher decides. For example, with sIsPhoneNull
		// false, any 4-character code enables the button.
		boolean isPhoneTrue = true;
		if (registView.sIsPhoneNull && !SuperIDUtils.isMobileNO(
				registView.phoneEdit.getText().toString(),
				SuperIDUtils.appActionRight(registView.mContext,
						"internationalSMS"))) {
			isPhoneTrue = SuperIDUtils.isMobileNO(registView.mTvREdPhonetexting,
					SuperIDUtils.appActionRight(registView.mContext,
							"internationalSMS"));
		}
		if (s.length() == 4 && isPhoneTrue) {
			registView.mBtnRegist
					.setTextColor(registView
							.getResources()
							.getColor(
									MResource
											.getIdByName(registView.mContext,
													"color", "s_color_custombg")));
			registView.mBtnRegist.setClickable(true);
			if (registView.actionListener != null) {
				registView.actionListener.onClickableListener(true);
			}
		} else {
			registView.mBtnRegist
					.setTextColor(registView
							.getResources()
							.getColor(
									MResource
											.getIdByName(registView.mContext,
													"color",
													"s_color_font_hightlight_disable")));
			registView.mBtnRegist.setClickable(false);
			if (registView.actionListener != null) {
				registView.actionListener.onClickableListener(false);
			}

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
