/*
 * Shows a BallSurfaceView as the whole screen and closes itself on the back key, on a "finishBall"
 * broadcast, or as soon as it is paused. The broadcast goes through onBackPressed, so both paths
 * use the same exit transition. The receiver is registered in onCreate and unregistered in
 * onDestroy, and the two calls must stay paired.
 */
package com.zaltano.chcredit.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zaltano.chcredit.Manifest;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.view.BallSurfaceView;

public class BallActivity extends BaseActivity {

    private SignRecive signReceive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BallSurfaceView ballSurface = new BallSurfaceView(this);
        ballSurface.setBackgroundColor(getResources().getColor(R.color.transp));
        setContentView(ballSurface);//设置为游戏界面
        ballSurface.requestFocus();
        ballSurface.setFocusableInTouchMode(false);//都不需要键盘只需要触屏，所以设置为假
        regisReceive();
        super.setEnterSwichLayout();
    }

    public void regisReceive() {
        signReceive = new SignRecive();
        IntentFilter intent = new IntentFilter();
        //自定义消息，可以任意命名
        intent.addAction("finishBall");
        // Only senders holding the app's BROADCAST permission can reach this receiver.
        registerReceiver(signReceive, intent, Manifest.permission.BROADCAST, null);
    }

    private void unRegistReceiver() {
        unregisterReceiver(signReceive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always ends this screen, so it is never resumed.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.setExitSwichLayout();
    }

    class SignRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finishBall")) {
                onBackPressed();
            }
        }
    }
}
