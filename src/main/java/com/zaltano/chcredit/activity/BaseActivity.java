package com.zaltano.chcredit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zaltano.chcredit.ActivityStackManager;

/**
 * Base of the app's screens: registers each screen with ActivityStackManager and gives the
 * enter and exit transitions.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getManager().removeActivity(this);
        super.onDestroy();
    }

    /** Fades the screen in; called after setContentView. */
    public void setEnterSwichLayout() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Closes the screen with a fade. */
    public void setExitSwichLayout() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
