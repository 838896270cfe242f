/*
 * Passes the LoginFailHandler's account manager to RescanListener. It has no behavior of its own.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸不可用（1020）：重新采集人脸，手机号已存为 tempPhone
 */
class LoginInvalidFieldsListener extends RescanListener {
    LoginInvalidFieldsListener(LoginFailHandler parent) {
        super(parent.accountManager);
    }
}
