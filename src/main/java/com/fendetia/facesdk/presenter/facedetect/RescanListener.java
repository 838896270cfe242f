/*
 * Restarts face detection and can run as a delayed Runnable or as a dialog's OK listener.
 * Subclasses only choose which interactor is passed in.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 重新采集人脸：延时任务或提示框的确定按钮
 */
class RescanListener implements Runnable, AlertDialogUtil.OnClickOKListener {
    final BaseFaceDetectInteractor interactor;

    RescanListener(BaseFaceDetectInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void run() {
        // The call may come after a delay or from a dialog, so nothing restarts once the activity
        // is finishing.
        if (!interactor.activity.isFinishing()) {
            interactor.view.viewFaceDetection();
        }
    }

    @Override
    public void onClickOK() {
        // The OK button takes the same path as run, including the finishing check.
        run();
    }
}
