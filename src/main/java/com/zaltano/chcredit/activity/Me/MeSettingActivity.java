/*
 * Settings screen whose four rows open the password and about screens, show a cache toast, or log
 * the user out. Every row first asks ViewUtils.isFastClick and drops the click when it returns
 * true. Logout goes through a confirmation dialog. Confirming it wipes the stored login data and
 * starts LoginActivity. It then sends two broadcasts, queues an empty JPush alias through
 * mHandlers and finishes every activity held by ActivityStackManager. The dialog is built in
 * onResume, so the click handling depends on onResume having run first.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zaltano.chcredit.ActivityStackManager;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.login.LoginActivity;
import com.zaltano.chcredit.utils.Constant;
import com.zaltano.chcredit.utils.DialogUtilsss;
import com.zaltano.chcredit.utils.ExampleUtil;
import com.zaltano.chcredit.utils.SPUtil;
import com.zaltano.chcredit.utils.SPUtils;
import com.zaltano.chcredit.utils.ViewUtils;

import java.util.Set;

/**
 * 设置activity
 */
public class MeSettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_password_setting, ll_clear, ll_about, ll_me_back;
    /**
     * Replaced with a new instance on every onResume; it is null until the first onResume.
     */
    private DialogUtilsss dialog;
    /**
     * The message code mHandlers reacts to; its obj carries the alias string to register with
     * JPush.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting);
        init();

    }

    /**
     * 该方法加载控件
     */
    public void init() {
        // The back row just delegates to onBackPressed, so it behaves the same as the system back
        // key.
        LinearLayout commonListBak = (LinearLayout) findViewById(R.id.commonListBak);
        commonListBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });   // 返回
        ll_password_setting = (LinearLayout) findViewById(R.id.ll_password_setting);
        ll_password_setting.setOnClickListener(this);         // 修改密码
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(this);           // 缓存清除
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);           // 关于
        ll_me_back = (LinearLayout) findViewById(R.id.ll_me_back);
        ll_me_back.setOnClickListener(this);         // 退出
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_me_back:
                // A true result from isFastClick means the tap is ignored, so quick repeated taps
                // cannot stack dialogs or start the same screen twice.
                if (!ViewUtils.isFastClick()) {
                    dialog.show("提示", "确定退出诚信应用", R.drawable.icon, "取消", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.diss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The four saved credential pairs are overwritten with "0" rather than
                            // removed.
                            SPUtil.saveUNAndPass(MeSettingActivity.this, "0", "0");
                            SPUtil.saveQQAndPass(MeSettingActivity.this, "0", "0");
                            SPUtil.saveWXAndPass(MeSettingActivity.this, "0", "0");
                            SPUtil.saveFaceAndPass(MeSettingActivity.this, "0", "0");
                            dialog.diss();
                            // The login screen is started before the stack manager finishes the
                            // other activities at the end of this handler.
                            startActivity(new Intent(MeSettingActivity.this, LoginActivity.class));
                            // Clearing the login flag and the stored login info makes the user
                            // count as logged out.
                            SPUtils.getInstance().putBoolean(Constant.ISLOGIN, false);
                            SPUtils.getInstance().putString(Constant.loginInfo, "");
                            // These two actions notify any receiver registered for them that the
                            // user has logged out.
                            sendBroadcast(new Intent("backout"));
                            sendBroadcast(new Intent("Gone"));
                            // Only queues a message. The JPush call runs later on the main looper,
                            // after this click handler returns.
                            setAlias();
                            ActivityStackManager.getManager().finishAllActivity();
                        }
                    });

                }
                break;
            case R.id.ll_password_setting:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(this, MePassWordSetting.class);
                    startActivity(intent);  // 修改密码
                }
                break;
            case R.id.ll_clear:
                if (!ViewUtils.isFastClick()) {
                    Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_about:
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(this, MeAboutActivity.class);
                    startActivity(intent);   // 关于
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Creating the dialog here rather than in onCreate gives each resume a fresh instance
        // bound to this activity.
        dialog = new DialogUtilsss(this);
    }

    private void setAlias() {
        // The empty string becomes msg.obj, which handleMessage passes to JPush as the alias.
        mHandlers.sendMessage(mHandlers.obtainMessage(MSG_SET_ALIAS, ""));
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that built the activity.
     */
    private final Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    //调用JPush API设置Alias
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 needs no action. Code 6002 re-sends the same alias after 1000 * 60 = 60000
            // ms, but only while ExampleUtil reports a connection. Any other code only builds a
            // text.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandlers.sendMessageDelayed(mHandlers.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }

        }
    };
}
