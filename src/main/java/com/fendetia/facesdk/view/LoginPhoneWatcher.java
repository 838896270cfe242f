/*
 * Watches the login phone field. For +86 numbers it reports deletions to analytics, and it shows
 * the clear button whenever the text is not empty. It enables the login button and notifies the
 * listener only when the text passes the mobile-number check. The view's lastPhoneLength keeps the
 * previous length between calls.
 */
package com.fendetia.facesdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SuperIDUtils;

class LoginPhoneWatcher implements TextWatcher {

	final PopLoginView loginView;

	LoginPhoneWatcher(PopLoginView view) {
		loginView = view;
	}

	/**
	 * True only for a country code other than +86 when the internationalSMS action right is
	 * granted; +86 is always checked as domestic.
	 */
	private boolean isInternationalSmsAllowed() {
		if (!loginView.countryCodeView.getText().equals("+86")) {
			return SuperIDUtils.appActionRight(loginView.mContext,
					"internationalSMS");
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (loginView.countryCodeView.getText().equals("+86")) {
			// -100 marks that no length is recorded, so the first change only stores it. A shorter
			// text counts as a deletion, and deleting down to 10 characters is counted separately.
			if (loginView.lastPhoneLength != -100) {
				if (loginView.lastPhoneLength > s.length()) {
					ExperientialAnalytics
							.getAnalyticsInstance(loginView.mContext)
							.addLoginPhoneBack(1);
					if (s.length() == 10) {
						ExperientialAnalytics
								.getAnalyticsInstance(loginView.mContext)
								.addLoginPhoneBack11(1);
					}
				}
				loginView.lastPhoneLength = s.length();
			} else {
				loginView.lastPhoneLength = s.length();
			}
		}

		if (s.length() != 0) {
			loginView.clearButton.setVisibility(View.VISIBLE);
		} else {
			loginView.clearButton.setVisibility(View.GONE);
		}
		if (!SuperIDUtils.isMobileNO(String.valueOf(s),
				isInternationalSmsAllowed())) {
			loginView.loginButton.setTextColor(loginView
					.getResources()
					.getColor(
							MResource
									.getIdByName(
											loginView.mContext,
											"color",
											"s_color_font_hightlight_disable")));
			loginView.loginButton.setClickable(false);
			if (loginView.actionListener != null) {
				loginView.actionListener.onClickableListener(false);
			}

		} else {
			loginView.loginButton
					.setTextColor(loginView.getResources().getColor(
							MResource.getIdByName(loginView.mContext, "color",
									"s_color_custombg")));
			loginView.loginButton.setClickable(true);
			if (loginView.actionListener != null) {
				loginView.actionListener.onClickableListener(true);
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
