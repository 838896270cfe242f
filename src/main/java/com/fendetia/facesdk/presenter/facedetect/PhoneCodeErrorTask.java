/*
 * Shows the registration view for the account held by the token request failure handler.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 验证码错误（1008）：重新打开注册框输入验证码
 */
class PhoneCodeErrorTask extends ShowPhoneInputTask {
    PhoneCodeErrorTask(RequestTokenFailHandler parent) {
        super(parent.accountManager, parent.account);
    }
}
