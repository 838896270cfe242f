package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen adaptation: the layouts of the screens that call it give sizes in pixels of a design
 * screen (e.g. 720 x 1280); auto() scales each view's size, margins, padding and text to this one.
 */
public class AutoUtils {
    private static float widthRate = 1, heightRate = 1;

    /** the design size; with hasStatusBar the status bar's height is left out of the screen's */
    public static void setSize(Activity activity, boolean hasStatusBar, int designWidth, int designHeight) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int statusBar = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (hasStatusBar && statusBar > 0) {
            height -= activity.getResources().getDimensionPixelSize(statusBar);
        }
        widthRate = (float) metrics.widthPixels / designWidth;
        heightRate = (float) height / designHeight;
    }

    /** Scales the activity's views from the design size to the screen. */
    public static void auto(Activity activity) {
        auto(activity.findViewById(android.R.id.content));
    }

    private static void auto(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = (int) (params.width * widthRate);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * heightRate);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins((int) (margins.leftMargin * widthRate), (int) (margins.topMargin * heightRate),
                        (int) (margins.rightMargin * widthRate), (int) (margins.bottomMargin * heightRate));
            }
        }
        view.setPadding((int) (view.getPaddingLeft() * widthRate), (int) (view.getPaddingTop() * heightRate),
                (int) (view.getPaddingRight() * widthRate), (int) (view.getPaddingBottom() * heightRate));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * Math.min(widthRate, heightRate));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }
}
