/*
 * Base for the retry dialogs. OK logs event 303, shows loading, then calls the subclass's retry.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 网络错误对话框：重试时重新发起请求，返回时只记录事件
 */
abstract class RetryCallBack implements BaseFaceDetectInteractor.CallBack {
    final BaseFaceDetectInteractor interactor;

    RetryCallBack(BaseFaceDetectInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Subclasses resend their own request here. The loading view is already shown when it runs.
     */
    abstract void retry();

    @Override
    public void onOK() {
        interactor.mEAnalytics.addEvent("303");
        interactor.view.showLoading("");
        retry();
    }

    @Override
    public void onCancel() {
        // Cancel only logs event 304 and sends no request.
        interactor.mEAnalytics.addEvent("304");
    }
}
