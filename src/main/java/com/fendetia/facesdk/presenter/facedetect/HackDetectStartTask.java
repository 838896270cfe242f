/*
 * Runnable that starts the hack check on the account manager, skipping it if the activity is
 * already finishing.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 服务器要求静默活体检测（1023）时发起检测
 */
class HackDetectStartTask implements Runnable {
    final SuperIDAccountManager accountManager;

    HackDetectStartTask(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        if (!accountManager.activity.isFinishing()) {
            accountManager.startHackDetect();
        }
    }
}
