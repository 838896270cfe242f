package com.zaltano.chcredit.activity.login;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.utils.MyApplication;

/**
 * 登录界面。登录页本身属于启动与登录部分，尚未写成；此处只是 QueryOrderSureActivity 在 token 失效时打开的类。
 */
public class LoginActivity extends BaseActivity {
    /** 微信接口，WXEntryActivity 用它读微信的回复 */
    public static IWXAPI wxApi = MyApplication.getInstance().getWxapi();
    /** 正在用微信登录 */
    public static boolean isWXLogin;
}
