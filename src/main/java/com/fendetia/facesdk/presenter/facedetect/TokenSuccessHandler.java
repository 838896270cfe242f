/*
 * After reauthorization succeeds, repeats the authorization query, with parent.parent reaching the
 * AuthFailHandler that started the flow. Phone-based queries first reload the app token from the
 * cache, while token-based ones reuse the token phone without reloading.
 */
package com.fendetia.facesdk.presenter.facedetect;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.UserInfo;

class TokenSuccessHandler implements SuperID.SuccessCallback {
    final AuthReauthorizeCallBack parent;

    TokenSuccessHandler(AuthReauthorizeCallBack parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String s) {

        if (parent.parent.tokenPhone == null) {
            UserInfo.getInstance().mAppToken = Cache.getCached(parent.parent.accountManager.activity, "app_token");
            parent.parent.accountManager.isUserAuth(parent.parent.accountManager.phone, null);
        } else {
            parent.parent.accountManager.isUserAuth(null, parent.parent.tokenPhone);
        }
    }
}
