package com.fendetia.facesdk.presenter.facedetect;

class VerifyRetryTask implements Runnable {
    final VerifySuccessCallback callback;

    VerifyRetryTask(final VerifySuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The comparison is strictly greater. With getmVerifyCount() at 3, failures one to three
        // reopen face detection, and the fourth ends with result code 124.
        if (this.callback.interactor.verifyFailCount > this.callback.interactor.view.getmVerifyCount()) {
            this.callback.interactor.view.setResultCode(124);
        } else {
            // 8 is View.GONE.
            this.callback.interactor.view.getViewContain().setVisibility(8);
            this.callback.interactor.view.viewFaceDetection();
        }
    }
}
