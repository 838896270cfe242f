/*
 * Screen that checks a query password before opening a protected page. A PassView fills the whole
 * screen and calls inputFinish once the password is entered. The password is sent to the server on
 * a background thread, and the reply comes back to the main thread through handles. A status of
 * "0" opens QueryMyPostActivity for flags 1 and 3 or CaptureActivity for flag 2, then closes this
 * screen. Any other status shows the server's errorMsg. A receiver for "passout", registered in
 * onCreate and unregistered in onDestroy, closes the screen when that broadcast arrives.
 */
package com.zaltano.chcredit.activity.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.activity.BaseActivity;
import com.zaltano.chcredit.activity.Query.QueryMyPostActivity;
import com.zaltano.chcredit.zxing.android.CaptureActivity;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;
import com.zaltano.chcredit.utils.HttpParamss;
import com.zaltano.chcredit.view.OnPasswordInputFinish;
import com.zaltano.chcredit.view.PassView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询密码 验证类
 */
public class MeSureQueryPassActivity extends BaseActivity implements OnPasswordInputFinish {
    private PassView passView;
    private SignRecive signReceive;
    /**
     * Read from the "flag_Onclick" extra with default 0. On a successful check, any value other
     * than 1, 2 or 3 opens nothing and leaves this screen open.
     */
    private int mFlag_onclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passView = new PassView(this);
        setContentView(passView);     // 加载view
        mFlag_onclick = getIntent().getIntExtra("flag_Onclick", 0);
        // Registered before the input listener is attached, so a "passout" broadcast can close the
        // screen even while the password is being typed.
        regisReceive();      // 注册
        passView.setOnFinishInput(this);      // 接口回调  输入完成密码

    }

    /**
     * 接口回调
     */
    @Override
    public void inputFinish() {
        // The entered password from passView is built into the request URL by
        // HttpParamss.getSuperpass.
        String url = HttpParamss.getSuperpass("http://203.0.113.10:38082/api/queryPasswordVerifiers",
                passView.getStrPassword());
        HTTPReplace(url);
    }

    /**
     * http请求 查询密码比对
     *
     * @param url
     */
    private void HTTPReplace(final String url) {
        // The post runs on its own thread because Android forbids network calls on the main
        // thread. Only the Message crosses back to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resquest = CiInfoHttpConnect.sendPublicPost(url);
                // the url carries the entered password, so only the response is printed
                System.out.println("----------------load url--------" + "----------requeest-" + resquest);
                // The raw reply, which may be null, travels as msg.obj to handles, which runs on
                // the main thread.
                Message message = handles.obtainMessage();
                message.obj = resquest;
                handles.sendMessage(message);

            }
        }).start();
    }

    /**
     * 通过Handle处理请求返回的数据
     */
    Handler handles = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String quest = (String) msg.obj;
            // A null or empty reply is treated as a network failure.
            if (quest == null || quest.equals("")) {
                Toast.makeText(MeSureQueryPassActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(quest);
                    // A reply that is not JSON, or that lacks "status", throws JSONException. That
                    // reaches the catch below and shows the same network-error toast.
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        if (mFlag_onclick == 1) {
                            Intent intent = new Intent(MeSureQueryPassActivity.this, QueryMyPostActivity.class);
                            startActivity(intent);   // 我的帖子
                            finish();
                        } else if (mFlag_onclick == 2) {
                            Intent intent = new Intent(MeSureQueryPassActivity.this, CaptureActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (mFlag_onclick == 3) {
                            Intent intent = new Intent(MeSureQueryPassActivity.this, QueryMyPostActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // On failure the screen stays open, so the user can type the password
                        // again.
                        Toast.makeText(MeSureQueryPassActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MeSureQueryPassActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        intent.addAction("passout");
        // Only senders holding Manifest.permission.BROADCAST can deliver "passout" here. The null
        // scheduler runs onReceive on the main thread.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);

    }

    /**
     * 注销广播
     */
    private void unRegistReceiver() {
        this.unregisterReceiver(signReceive);
    }


    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unRegistReceiver();
    }


    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("passout")) {
                finish();
            }
        }

    }
}
