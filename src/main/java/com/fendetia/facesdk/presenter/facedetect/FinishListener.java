/*
 * Dialog OK listener that finishes the activity it was built with. Subclasses only choose where
 * that activity comes from.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;

import com.fendetia.facesdk.common.AlertDialogUtil;

/**
 * 无法继续（审核中、身份已存在、无权限等）的提示框：确定后关闭界面
 */
class FinishListener implements AlertDialogUtil.OnClickOKListener {
    final Activity activity;

    FinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOK() {
        activity.finish();
    }
}
