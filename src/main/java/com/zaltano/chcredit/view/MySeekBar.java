/*
 * Behaves exactly as a plain SeekBar, adding only the constructor used when it is inflated from a
 * layout.
 */
package com.zaltano.chcredit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 资料完整度的进度条：页面把进度一步步设上去，用户不能拖动（页面 setEnabled(false)）
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
