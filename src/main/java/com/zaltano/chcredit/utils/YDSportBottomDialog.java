/*
 * Builds a full-width bottom sheet of text rows, one per FunItem plus a final cancel row, inside a
 * new AlertDialog on each show(). Tapping an item row dismisses the sheet and then runs that
 * item's callback, while the cancel row only dismisses.
 */
package com.zaltano.chcredit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.bean.FunItem;

import java.util.ArrayList;

/**
 * A menu that slides up from the bottom: one row per item, then 取消.
 */
public class YDSportBottomDialog {
    private final Context context;
    private final ArrayList<FunItem> items;
    /**
     * Assigned in show(). The row listeners read it only when a row is tapped, which cannot happen
     * before it is assigned.
     */
    private AlertDialog dialog;

    public YDSportBottomDialog(Context context, ArrayList<FunItem> items) {
        this.context = context;
        this.items = items;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final FunItem item = items.get(i);
            layout.addView(row(item.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the callback can open another screen or dialog
                    // without this sheet left on top of it.
                    dialog.dismiss();
                    item.clickLisener.onclick();
                }
            }));
        }
        layout.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Done after show(), because the AlertDialog installs its own content when first shown
            // and would replace rows set earlier.
            window.setContentView(layout);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            // A transparent window background removes the dialog's default frame, so together with
            // the MATCH_PARENT width the white rows reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 30, 0, 30);
        row.setOnClickListener(listener);
        return row;
    }
}
