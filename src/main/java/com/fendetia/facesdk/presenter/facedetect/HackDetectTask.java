/*
 * Starts the hack check using the RequestTokenFailHandler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 绑定需要静默活体检测（1023）
 */
class HackDetectTask extends HackDetectStartTask {
    HackDetectTask(RequestTokenFailHandler parent) {
        super(parent.accountManager);
    }
}
