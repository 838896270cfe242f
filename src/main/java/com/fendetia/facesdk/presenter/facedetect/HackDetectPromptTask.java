/*
 * Passes the HackDetectFailHandler's account manager to RescanListener.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 静默活体检测未通过：提示后重新采集人脸
 */
class HackDetectPromptTask extends RescanListener {
    HackDetectPromptTask(HackDetectFailHandler parent) {
        super(parent.accountManager);
    }
}
