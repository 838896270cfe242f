/*
 * Handles a failed request to send the secure e-mail verification by hiding loading and then
 * either closing the activity or offering a retry.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkSendSecureEmailVerify;

class SecureEMailSendFailCallback implements MsdkSendSecureEmailVerify.FailCallback {
	final SecureEMailPresenter presenter;
	final String email;
	final String secondArg;
	SecureEMailSendFailCallback(SecureEMailPresenter presenter, String email, String secondArg){
		this.presenter = presenter;
		this.email = email;
		this.secondArg = secondArg;
	}
	@Override
	public void onFail(int errorCode) {
		presenter.view.hideLoading(false);
		switch (errorCode) {
		// Codes 1011 and 1016 end the activity with result 117, the same result
		// AuthAccessTokenFailCallback sets for them.
		case 1011:
		case 1016:
			presenter.activity.setResult(117);
			presenter.activity.finish();
			break;
		default:
			// Other codes show the retry-or-back dialog unless the activity is finishing; email
			// and secondArg are stored for those listeners.
			if (!presenter.activity.isFinishing()) {
				AlertDialogUtil.showMessageDialog(presenter.activity, MResource.getStringId(presenter.activity, "superid_tips_neterror"),MResource.getStringId(presenter.activity, "superid_action_retry"), MResource.getStringId(presenter.activity, "superid_action_back"),new EMailRetryClickListener(this),new EMailBackClickListener(this));
			}
			break;
		}
	}
	

}
