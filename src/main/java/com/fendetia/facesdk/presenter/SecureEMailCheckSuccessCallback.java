/*
 * Shows the secure e-mail section after a check succeeds, choosing the verified view or the
 * not-set view from the reply.
 */
package com.fendetia.facesdk.presenter;

import android.view.View;

import com.fendetia.facesdk.net.MsdkCheckSecureEmail;

import org.json.JSONObject;

class SecureEMailCheckSuccessCallback implements MsdkCheckSecureEmail.SuccessCallback {
	final SecureEMailPresenter presenter;
	SecureEMailCheckSuccessCallback(SecureEMailPresenter presenter){
		this.presenter = presenter;
	}
	

	@Override
	public void onSuccess(JSONObject jsonObject) {
		presenter.view.hideLoading(false);
		presenter.view.setLlSercureVisibility(View.VISIBLE);

		// An address that is set but not verified is still put in the text field before the
		// not-set view is shown.
		if (!jsonObject.optBoolean("isVerified")) {
			
			if (jsonObject.optBoolean("isSet")) {
				presenter.view.setSecureEMailText(jsonObject.optString("email"));
			}
			presenter.view.showNotSetView();
		} else {
			presenter.view.showHasSetView(jsonObject.optString("email"));
		}
	}
	
}
