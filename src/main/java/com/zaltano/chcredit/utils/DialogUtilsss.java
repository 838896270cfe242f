/*
 * Builds the app's prompt dialog in code: a row with the icon and title, then the message, then a
 * row of buttons. The Activity and the open Dialog are static, so all instances and the static
 * show() share one current screen and at most one visible dialog. A constructor call must come
 * before show(), because button() and open() use that Activity.
 */
package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's prompt dialog: icon, title, message and one or two buttons. The last screen that
 * made one shows it, so show() also works as a static call.
 */
public class DialogUtilsss {
    /**
     * Each constructor call overwrites this, so new dialogs attach to the most recently given
     * Activity.
     */
    private static Activity activity;
    private static Dialog dialog;

    public DialogUtilsss(Activity activity) {
        DialogUtilsss.activity = activity;
    }

    public static void show(String title, String msg, int iconRes, String leftBtn, String rightBtn,
                            View.OnClickListener left, View.OnClickListener right) {
        LinearLayout buttons = new LinearLayout(activity);
        // Width 0, height -2 (wrap content) and weight 1 split the row equally between the two
        // buttons.
        buttons.addView(button(leftBtn, left), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button(rightBtn, right), new LinearLayout.LayoutParams(0, -2, 1));
        open(title, msg, iconRes, buttons);
    }

    public void showOneButton(String title, String msg, int iconRes, String btn, View.OnClickListener listener) {
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(btn, listener), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        open(title, msg, iconRes, buttons);
    }

    /**
     * Works on the static dialog, so it dismisses the dialog opened last, even if another instance
     * opened it.
     */
    public void diss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Button button(String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private static void open(String title, String msg, int iconRes, View buttons) {
        // Dismissing the dialog that is still showing keeps only one open; the reference is
        // replaced below.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding, icon size and message spacing are raw pixels and are not scaled by density.
        layout.setPadding(30, 30, 30, 30);
        LinearLayout head = new LinearLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        head.addView(icon, new LinearLayout.LayoutParams(60, 60));
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        head.addView(tvTitle);
        layout.addView(head);
        TextView tvMsg = new TextView(activity);
        tvMsg.setText(msg);
        tvMsg.setPadding(0, 30, 0, 30);
        layout.addView(tvMsg);
        layout.addView(buttons);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.show();
    }
}
