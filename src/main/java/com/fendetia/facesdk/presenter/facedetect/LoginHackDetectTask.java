/*
 * Starts the hack check using the LoginFailHandler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 登录需要静默活体检测（1023）
 */
class LoginHackDetectTask extends HackDetectStartTask {
    LoginHackDetectTask(LoginFailHandler parent) {
        super(parent.accountManager);
    }
}
