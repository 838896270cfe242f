/*
 * Declares the account operations the face detection flow can start: fast, one-key and plain
 * sign-up, login, rebinding, and thawing an account by resource id.
 */
package com.fendetia.facesdk.presenter.facedetect;

/**
 * 账号相关的异步操作
 */
public interface AccountHelper {

    void fastSignUp(String phone);

    void login(String phone);

    void oneKeySignup(String phone, String requestToken);

    void reBindAccount();

    void signUp(String phone, String appToken);

    void thawAccount(String resourceId);
}
