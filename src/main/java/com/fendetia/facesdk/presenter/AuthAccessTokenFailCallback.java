/*
 * Reacts to a failed access-token request during authorization on the AuthPresenter's activity. It
 * hides the loading view, then for codes 1011 and 1016 ends the activity with result 117. Any
 * other code logs event 410 and offers a retry-or-back network error dialog, whose listeners
 * receive this object.
 */
package com.fendetia.facesdk.presenter;

import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkAccessToken;

class AuthAccessTokenFailCallback implements MsdkAccessToken.FailCallback {
	final AuthPresenter presenter;
	/**
	 * firstArg, file, appInfo and secondArg are not read in onFail; they are stored so the retry
	 * and back listeners built there can reach them.
	 */
	final String firstArg;
	final java.io.File file;
	final String appInfo;
	final String secondArg;
	AuthAccessTokenFailCallback(AuthPresenter presenter,String firstArg, java.io.File file,
		String appInfo,String secondArg){
		this.presenter = presenter;
		this.firstArg = firstArg;
		this.file = file;
		this.appInfo = appInfo;
		this.secondArg = secondArg;
	}
	
	 @Override
    public void onFail(final int err) {
        // Nothing is done once the activity is finishing, so no result is set and no dialog is
        // shown on a closing screen.
        if (!presenter.activity.isFinishing()) {
        	presenter.view.hideLoading(false);
            switch (err) {
                case 1011:
                    presenter.activity.setResult(117);
                    presenter.activity.finish();
                    return;
                case 1016:
                	presenter.activity.setResult(117);
                    presenter.activity.finish();
                    return;
                default:
                	presenter.mEAnalytics.addEvent("410");
                    if (!presenter.activity.isFinishing()) {
                    	AlertDialogUtil.showMessageDialog(presenter.activity, MResource.getStringId(presenter.activity, "superid_tips_neterror"),
								MResource.getStringId(presenter.activity, "superid_action_retry"), MResource
										.getStringId(presenter.activity, "superid_action_back"),new AccessTokenRetryClickListener(this),new AccessTokenBackClickListener(this));
                    }
                    return;
            }
        }
    }
}
