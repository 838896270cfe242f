/*
 * Callback for a successful account thaw: it ignores the returned JSON and sets RESULT_OK on the
 * view held by the account manager it was built with.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;

import com.fendetia.facesdk.net.MsdkThawAccount;

import org.json.JSONObject;

/**
 * 账号解冻成功：以 RESULT_OK 结束
 */
class ThawAccountSuccessHandler implements MsdkThawAccount.SuccessCallback {
    final SuperIDAccountManager accountManager;

    ThawAccountSuccessHandler(SuperIDAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(JSONObject data) {
        accountManager.view.setResultCode(Activity.RESULT_OK);
    }
}
