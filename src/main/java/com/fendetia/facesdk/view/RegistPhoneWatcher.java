/*
 * Watches the registration phone field. It records deletion analytics for +86 numbers, toggles the
 * clear button and saves the text on the view for the code watcher. It then sets the register and
 * verification-code buttons. Register needs a valid number plus a 4-character mCodeTexting, which
 * the code watcher keeps current; the verification-code button depends only on the number.
 */
package com.fendetia.facesdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;

class RegistPhoneWatcher implements TextWatcher {

	final PopRegistView registView;

	RegistPhoneWatcher(PopRegistView registView) {
		this.registView = registView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(registView.countryCodeView.getText().equals("+86")){
		// -100 means no length is stored yet. A shorter text counts as a deletion, and deleting
		// down to 10 characters is counted separately.
		if (registView.lastPhoneLength != -100) {
			if (registView.lastPhoneLength > s.length()) {
				ExperientialAnalytics.getAnalyticsInstance(registView.mContext)
						.addRegistPhoneBack(1);
				if (s.length() == 10) {
					ExperientialAnalytics
							.getAnalyticsInstance(registView.mContext)
							.addRegistPhoneBack11(1);
				}
			}
			registView.lastPhoneLength = s.length();
		} else {
			registView.lastPhoneLength = s.length();
		}
		}
		if (s.length() != 0) {
			registView.mBtnRbClear.setVisibility(View.VISIBLE);
		} else {
			registView.mBtnRbClear.setVisibility(View.GONE);
		}
		// Stored before validation, so the code watcher sees the latest phone text even when it is
		// invalid.
		registView.mTvREdPhonetexting = s.toString();
		if (!SuperIDUtils.isMobileNO(String.valueOf(s),
				SuperIDUtils.appActionRight(registView.mContext,
						"internationalSMS"))
				|| registView.mCodeTexting.length() != 4) {
			// An invalid number disables both buttons. A valid number with an incomplete code
			// enables only the verification-code button and leaves the register button as it was.
			if (!SuperIDUtils.isMobileNO(String.valueOf(s),
					SuperIDUtils.appActionRight(registView.mContext,
							"internationalSMS"))) {
				registView.mBtnIdentifyCode
						.setBackgroundDrawable(registView
								.getResources()
								.getDrawable(
										MResource
												.getIdByName(
														registView.mContext,
														"drawable",
														"superid_common_confirm_btn_normal_disable")));
				registView.mBtnIdentifyCode.setEnabled(false);
				registView.mBtnRegist.setTextColor(registView
						.getResources()
						.getColor(
								MResource
										.getIdByName(
												registView.mContext,
												"color",
												"s_color_font_hightlight_disable")));
				registView.mBtnRegist.setClickable(false);
				if (registView.actionListener != null) {
					registView.actionListener.onClickableListener(false);
				}
			} else {
				registView.mBtnIdentifyCode.setBackgroundDrawable(registView
						.getResources().getDrawable(
								MResource.getIdByName(registView.mContext,
										"drawable",
										"superid_button_faceselector")));
				registView.mBtnIdentifyCode.setEnabled(true);
			}

		} else {
			registView.mBtnRegist.setTextColor(registView.getResources()
					.getColor(
							MResource.getIdByName(registView.mContext, "color",
									"s_color_custombg")));
			registView.mBtnRegist.setClickable(true);
			if (registView.actionListener != null) {
				registView.actionListener.onClickableListener(true);
			}
			registView.mBtnIdentifyCode.setBackgroundDrawable(registView
					.getResources().getDrawable(
							MResource.getIdByName(registView.mContext,
									"drawable", "superid_button_faceselector")));
			registView.mBtnIdentifyCode.setEnabled(true);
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
