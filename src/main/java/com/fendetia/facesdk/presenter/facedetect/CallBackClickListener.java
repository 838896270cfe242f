/*
 * Adapts dialog button listeners to a CallBack: OK calls onOK and cancel calls onCancel. One class
 * can therefore serve both buttons.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 对话框的确定、取消按钮转给 CallBack
 */
class CallBackClickListener implements AlertDialogUtil.OnClickOKListener, AlertDialogUtil.OnClickCancelListener {
    final BaseFaceDetectInteractor.CallBack callBack;

    CallBackClickListener(BaseFaceDetectInteractor.CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClickOK() {
        callBack.onOK();
    }

    @Override
    public void onClickCancel() {
        callBack.onCancel();
    }
}
