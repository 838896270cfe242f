/*
 * Replaces RetryCallBack's direct retry with a fresh app token request, and calls retry only when
 * that request succeeds.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.SuperID;

/**
 * app_token 失效（1006）：重试时先重新申请 app_token，成功后再发起原来的请求；申请失败时再次提示
 */
abstract class ReauthorizeCallBack extends RetryCallBack implements SuperID.SuccessCallback, SuperID.FailCallback {

    ReauthorizeCallBack(BaseFaceDetectInteractor interactor) {
        super(interactor);
    }

    @Override
    public void onOK() {
        interactor.mEAnalytics.addEvent("303");
        interactor.view.showLoading("");
        // This object serves as both the success and the failure callback.
        SuperID.requestApptoken(interactor.activity, this, this);
    }

    @Override
    public void onSuccess(String appToken) {
        retry();
    }

    @Override
    public void onFail() {
        // On failure loading is hidden and this same callback is shown again, so the user can keep
        // retrying.
        interactor.view.hideLoading(false);
        interactor.showMessageDialog(this);
    }
}
