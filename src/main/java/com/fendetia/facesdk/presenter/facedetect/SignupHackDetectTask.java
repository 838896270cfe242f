/*
 * Starts HackDetectStartTask with the signup failure handler's account manager, after that handler
 * has set phone.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 一键注册需要静默活体检测（1023）
 */
class SignupHackDetectTask extends HackDetectStartTask {
    SignupHackDetectTask(OneKeySignupFailHandler parent) {
        super(parent.accountManager);
    }
}
