/*
 * Dialog callback for a failed authorization query: Cancel only logs an analytics event, while OK
 * logs a different event, shows loading and repeats the query with either the manager's phone or
 * the token phone.
 */
package com.fendetia.facesdk.presenter.facedetect;

class AuthConfirmCallBack implements BaseFaceDetectInteractor.CallBack {
    final AuthFailHandler parent;

    AuthConfirmCallBack(AuthFailHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        parent.accountManager.mEAnalytics.addEvent("304");
    }

    @Override
    public void onOK() {

        parent.accountManager.mEAnalytics.addEvent("303");
        parent.accountManager.view.showLoading("");

        if (parent.tokenPhone == null) {
            parent.accountManager.isUserAuth(parent.accountManager.phone, null);
        } else {
            parent.accountManager.isUserAuth(null, parent.tokenPhone);
        }
    }
}
