package com.zaltano.chcredit.view;

/**
 * Told by the password keypad when all the digits are in.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
