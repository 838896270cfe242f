package com.zaltano.chcredit.activity.Me;

import com.zaltano.chcredit.activity.BaseActivity;

/**
 * QQ、微信账号绑定。绑定页本身属于“我的”部分，尚未写成；此处只有 WXEntryActivity 在微信回复失败时复位的标志。
 */
public class MeBindActivity extends BaseActivity {
    /** 正在绑定微信 */
    public static boolean isWXLogin;
}
