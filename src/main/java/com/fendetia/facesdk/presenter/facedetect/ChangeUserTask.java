/*
 * Passes the RequestTokenFailHandler's account manager and a null second argument to
 * ShowPhoneInputTask.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸与手机号不是同一用户：请用户重新输入手机号
 */
class ChangeUserTask extends ShowPhoneInputTask {
    ChangeUserTask(RequestTokenFailHandler parent) {
        super(parent.accountManager, null);
    }
}
