/*
 * When OK is pressed, finishes the activity of the RequestTokenFailHandler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 身份证号已存在（1015）：确定后关闭界面
 */
class IdExistDialogListener extends FinishListener {
    IdExistDialogListener(RequestTokenFailHandler parent) {
        super(parent.accountManager.activity);
    }
}
