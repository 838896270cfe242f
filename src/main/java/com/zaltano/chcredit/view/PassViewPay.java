/*
 * Inflates a layout holding six password boxes and a grid keypad, and feeds the twelve KEYS labels
 * to the grid. Taps are handled by grid position: 11 deletes, 9 is ignored, and any other position
 * appends its digit while fewer than six are in. When the sixth digit lands it calls the listener
 * from setOnFinishInput. Further digits are dropped until one is deleted.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.chcredit.R;

/**
 * 支付密码键盘：六位密码框和数字键盘，输满六位时告诉 OnPasswordInputFinish
 */
public class PassViewPay extends LinearLayout {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private TextView[] tvList = new TextView[6];
    private StringBuilder strPassword = new StringBuilder();
    private OnPasswordInputFinish pass;

    public PassViewPay(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.pass_view_pay, null);
        tvList[0] = (TextView) view.findViewById(R.id.tv_pass1);
        tvList[1] = (TextView) view.findViewById(R.id.tv_pass2);
        tvList[2] = (TextView) view.findViewById(R.id.tv_pass3);
        tvList[3] = (TextView) view.findViewById(R.id.tv_pass4);
        tvList[4] = (TextView) view.findViewById(R.id.tv_pass5);
        tvList[5] = (TextView) view.findViewById(R.id.tv_pass6);
        GridView gridView = (GridView) view.findViewById(R.id.gv_keybord);
        gridView.setAdapter(new ArrayAdapter<String>(context, R.layout.pass_key_item, KEYS));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow KEYS: 11 is the delete label and 9 is the blank.
                if (position == 11) {
                    if (strPassword.length() > 0) {
                        strPassword.deleteCharAt(strPassword.length() - 1);
                        // After deletion, the length equals the index of the box that held the
                        // removed digit; for example, going from length 4 to 3 clears box 3.
                        tvList[strPassword.length()].setText("");
                    }
                } else if (position != 9 && strPassword.length() < 6) {
                    // The box is filled before appending, so the current length, 0 to 5, is the
                    // index of the next empty box.
                    tvList[strPassword.length()].setText("●");
                    strPassword.append(KEYS[position]);
                    if (strPassword.length() == 6 && pass != null) {
                        pass.inputFinish();
                    }
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnFinishInput(OnPasswordInputFinish pass) {
        this.pass = pass;
    }

    public String getStrPassword() {
        return strPassword.toString();
    }
}
