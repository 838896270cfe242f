/*
 * Restarts face detection like RescanListener, but first copies the failed phone into tempPhone on
 * the account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 没有输入手机号时人脸比对失败：记下这次的手机号，重新采集人脸后继续用它查询
 */
class LoginRescanWithoutPhoneTask extends RescanListener {
    final LoginFailHandler parent;

    LoginRescanWithoutPhoneTask(LoginFailHandler parent) {
        super(parent.accountManager);
        this.parent = parent;
    }

    @Override
    public void run() {
        // tempPhone is set before super.run() restarts detection, so the value is already in place
        // when the rescan begins.
        parent.accountManager.tempPhone = parent.phone;
        super.run();
    }
}
