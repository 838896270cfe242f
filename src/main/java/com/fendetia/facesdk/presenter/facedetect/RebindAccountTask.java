/*
 * Delayed task that starts the account rebind through the account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 失败次数达到上限后，用 rebundlePhone 重新绑定人脸
 */
class RebindAccountTask implements Runnable {
    final SuperIDAccountManager accountManager;

    RebindAccountTask(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        // The task runs after a delay, so the activity may already be finishing, and then no
        // rebind starts.
        if (!accountManager.activity.isFinishing()) {
            accountManager.reBindAccount();
        }
    }
}
