package com.zaltano.chcredit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zaltano.chcredit.bean.AllListDto;

import java.util.ArrayList;

/**
 * Pick-list dialogs.
 */
public class AlertDialogutils {

    /**
     * Shows the items' names as a list; the one tapped goes into the TextView. The blank entries
     * the lists are padded with change nothing.
     */
    public static void ToastListDialog(Activity activity, final ArrayList<AllListDto> items, final TextView textView) {
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getListName();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items.get(which).getListName().trim().length() > 0) {
                    textView.setText(items.get(which).getListName());
                }
            }
        }).show();
    }
}
