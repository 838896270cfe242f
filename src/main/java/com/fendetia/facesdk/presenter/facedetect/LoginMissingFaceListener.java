/*
 * Passes the LoginFailHandler's account manager to RescanListener. It has no behavior of its own.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 人脸信息缺失（1012）：重新采集人脸，手机号已存为 tempPhone
 */
class LoginMissingFaceListener extends RescanListener {
    LoginMissingFaceListener(LoginFailHandler parent) {
        super(parent.accountManager);
    }
}
