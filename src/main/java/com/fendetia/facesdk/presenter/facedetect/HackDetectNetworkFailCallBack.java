/*
 * Network error callback for the hack check. Its retry starts the check again on the parent's
 * account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 静默活体检测的网络错误对话框，重试时重新检测
 */
class HackDetectNetworkFailCallBack extends RetryCallBack {
    final HackDetectFailHandler parent;

    HackDetectNetworkFailCallBack(HackDetectFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    void retry() {
        parent.accountManager.startHackDetect();
    }
}
