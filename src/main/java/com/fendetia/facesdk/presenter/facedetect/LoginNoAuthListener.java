/*
 * Gives FinishListener the activity held by the login failure handler's account manager.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 应用没有权限（1009）：确定后关闭界面
 */
class LoginNoAuthListener extends FinishListener {
    LoginNoAuthListener(LoginFailHandler parent) {
        super(parent.accountManager.activity);
    }
}
