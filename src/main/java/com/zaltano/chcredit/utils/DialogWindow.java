/*
 * Shows a one-button prompt that the login has expired and, on confirm, sends the user back to the
 * login screen.
 */
package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltano.chcredit.ActivityStackManager;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.login.LoginActivity;

/**
 * 支付时的提示框
 */
public class DialogWindow {

    /**
     * 支付密码校验时登录已失效（type 1）：提示后回到登录页
     */
    public static void dialogPay(final Activity activity, int type) {
        final DialogUtilsss dialog = new DialogUtilsss(activity);
        dialog.showOneButton("提示", "登录已失效，请重新登录", R.drawable.ic_launcher, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, starts LoginActivity, clears the saved login flag and login
                // info, then calls finishAllActivity on the activity stack manager.
                dialog.diss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                SPUtils.getInstance().putBoolean(Constant.ISLOGIN, false);
                SPUtils.getInstance().putString(Constant.loginInfo, "");
                ActivityStackManager.getManager().finishAllActivity();
            }
        });
    }
}
