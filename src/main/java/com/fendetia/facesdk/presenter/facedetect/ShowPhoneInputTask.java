/*
 * Delayed task that opens the registration view for a given phone so the user can enter the phone
 * and code again.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 弹出手机号注册框让用户输入（或改正）手机号和验证码
 */
class ShowPhoneInputTask implements Runnable {
    final SuperIDAccountManager accountManager;
    final String phone;

    ShowPhoneInputTask(SuperIDAccountManager accountManager, String phone) {
        this.accountManager = accountManager;
        this.phone = phone;
    }

    @Override
    public void run() {
        // Because the task runs after a delay, the view is not shown once the activity is
        // finishing.
        if (!accountManager.activity.isFinishing()) {
            accountManager.view.showRegistView(phone);
        }
    }
}
