/*
 * Builds the query-password screen in code: a title, a row of six grey boxes and a four-row pad of
 * twelve keys, each key calling press with its own label. press keeps the typed digits in
 * strPassword, redraws every box as filled or empty from that string's length, and calls the
 * listener given to setOnFinishInput when a digit brings the entry to six. getStrPassword returns
 * the digits as they stand.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The query-password screen's content: six boxes and a number pad. When the sixth digit is in,
 * it tells its listener; a digit after a full entry starts a new one.
 */
public class PassView extends LinearLayout {
    private static final int LENGTH = 6;
    /**
     * Read three at a time into four rows. The empty label is a key that does nothing, and the
     * last label is the delete key, which press recognises by its text.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private final TextView[] boxes = new TextView[LENGTH];
    private String strPassword = "";
    private OnPasswordInputFinish onPasswordInputFinish;

    public PassView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("请输入查询密码");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 40, 0, 40);
        addView(title);
        LinearLayout boxRow = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setBackgroundColor(Color.LTGRAY);
            // Width 0 with weight 1 splits the row equally among the six boxes.
            LayoutParams params = new LayoutParams(0, 100, 1);
            params.setMargins(6, 0, 6, 0);
            boxRow.addView(boxes[i], params);
        }
        addView(boxRow);
        // KEYS.length / 3 gives 4 rows, and the key at row r, column c is KEYS[r * 3 + c], so row
        // 3 holds the blank, 0 and delete.
        for (int row = 0; row < KEYS.length / 3; row++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // Copied to a final local so that each click listener keeps its own label.
                final String key = KEYS[row * 3 + col];
                TextView button = new TextView(context);
                button.setText(key);
                button.setTextSize(22);
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, 30, 0, 30);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                keyRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(keyRow);
        }
    }

    private void press(String key) {
        if (key.equals("删除")) {
            if (strPassword.length() > 0) {
                strPassword = strPassword.substring(0, strPassword.length() - 1);
            }
        } else if (key.length() > 0) {
            // A seventh digit does not extend the entry: with six already in, it clears them and
            // becomes the first digit of a new entry.
            if (strPassword.length() == LENGTH) {
                strPassword = "";
            }
            strPassword += key;
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < strPassword.length() ? "●" : "");
        }
        // Only a one-character key, that is a digit, can fire the callback. The delete label has
        // two characters and the blank has none, so pressing blank on a full entry does not fire
        // it again.
        if (key.length() == 1 && strPassword.length() == LENGTH && onPasswordInputFinish != null) {
            onPasswordInputFinish.inputFinish();
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public String getStrPassword() {
        return strPassword;
    }
}
