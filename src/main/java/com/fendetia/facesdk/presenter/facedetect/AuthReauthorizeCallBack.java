/*
 * Acts both as the network error dialog callback and as the listener for a failed app-token
 * request. OK logs event 303, shows loading and requests a new token. Cancel logs event 304. A
 * failed request hides loading and reopens the same dialog with this object, so the user can retry
 * as often as needed.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.SuperID;

/**
 * 查询授权状态时 app_token 失效（1006）：重新申请 app_token，由 TokenSuccessHandler 重新查询；申请失败时再次提示
 */
class AuthReauthorizeCallBack implements BaseFaceDetectInteractor.CallBack, SuperID.FailCallback {
    final AuthFailHandler parent;

    AuthReauthorizeCallBack(AuthFailHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onOK() {
        parent.accountManager.mEAnalytics.addEvent("303");
        parent.accountManager.view.showLoading("");
        // This object is passed to TokenSuccessHandler and is also the failure listener, so either
        // outcome comes back to it.
        SuperID.requestApptoken(parent.accountManager.activity, new TokenSuccessHandler(this), this);
    }

    @Override
    public void onCancel() {
        parent.accountManager.mEAnalytics.addEvent("304");
    }

    @Override
    public void onFail() {
        parent.accountManager.view.hideLoading(false);
        parent.accountManager.showMessageDialog(this);
    }
}
