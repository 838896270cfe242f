/*
 * Runs after a negative verify result and either ends verification with result code 124 or hides
 * the view container and restarts face detection.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.view.View;

class VerifyRetryTask implements Runnable {
    final VerifySuccessCallback callback;

    VerifyRetryTask(final VerifySuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Strictly greater: with getmVerifyCount() at 3, fail counts 1 to 3 retry and the fourth
        // ends with 124.
        if (this.callback.interactor.verifyFailCount > this.callback.interactor.view.getmVerifyCount()) {
            this.callback.interactor.view.setResultCode(124);
        } else {
            this.callback.interactor.view.getViewContain().setVisibility(View.GONE);
            this.callback.interactor.view.viewFaceDetection();
        }
    }
}
