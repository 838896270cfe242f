/*
 * Shows a star rating; setCore passes its whole number straight to RatingBar.setRating, lighting
 * that many stars.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 星级条：显示用户的诚信星级（1-5 颗星）
 */
public class StartBar extends RatingBar {

    public StartBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 点亮前 core 颗星 */
    public void setCore(int core) {
        setRating(core);
    }
}
