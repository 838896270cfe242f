/*
 * Runnable run after a verify succeeds; it sets RESULT_OK on the interactor's view, but only while
 * the activity is not already finishing.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;

/**
 * 核验通过：显示成功提示后以 RESULT_OK 结束
 */
class VerifySuccessTask implements Runnable {
    final VerifySuccessCallback callback;

    VerifySuccessTask(VerifySuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.interactor.activity.isFinishing()) {
            callback.interactor.view.setResultCode(Activity.RESULT_OK);
        }
    }
}
