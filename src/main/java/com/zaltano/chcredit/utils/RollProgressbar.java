/*
 * Shows a non-cancellable dialog with a spinner and a message over an activity. The dialog is
 * built on the first show and reused afterwards, with only its text replaced on each later show,
 * until disProgressBar closes it.
 */
package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog shown while a request runs.
 */
public class RollProgressbar {
    private final Activity activity;
    private Dialog dialog;
    private TextView message;

    public RollProgressbar(Activity activity) {
        this.activity = activity;
    }

    public void showProgressBar(String msg) {
        // Returns before creating anything, so an activity that is finishing never gets a dialog
        // attached.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(40, 40, 40, 40);
            layout.addView(new ProgressBar(activity));
            message = new TextView(activity);
            layout.addView(message);
            dialog = new Dialog(activity);
            // The back key cannot close it, so disProgressBar is the only way it goes away.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
        }
        message.setText(msg);
        dialog.show();
    }

    public void disProgressBar() {
        // Does nothing if showProgressBar was never called or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
