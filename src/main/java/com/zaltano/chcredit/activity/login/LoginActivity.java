package com.zaltano.chcredit.activity.login;

import com.zaltano.chcredit.activity.BaseActivity;

/**
 * 登录界面。登录页本身属于启动与登录部分，尚未写成；此处只是 QueryOrderSureActivity 在 token 失效时打开的类。
 */
public class LoginActivity extends BaseActivity {
}
