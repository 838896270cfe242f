package com.fendetia.facesdk.activity;

/**
 * 确认授权的界面（此处只有各任务用到的成员，界面本身待实现）
 */
public abstract class Aty_Auth extends BaseActivity {
}
