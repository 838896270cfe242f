package com.zaltano.chcredit.utils;

import android.os.SystemClock;

public class ViewUtils {
    private static final long NEVER = -1000000L;
    private static long lastClickTime = NEVER;
    private static long lastPageTime = NEVER;

    /** true for a tap that comes within half a second of the last one: callers ignore it */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time >= lastClickTime && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** the same for page turns in the reader, with a shorter gap */
    public static synchronized boolean isFaFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time >= lastPageTime && time - lastPageTime < 200) {
            return true;
        }
        lastPageTime = time;
        return false;
    }

    /** true when the text is null or empty */
    public static boolean isNull(String text) {
        return text == null || text.length() == 0;
    }

    /** a card number for display: the first four and last four digits, the rest as stars */
    public static String getstart(String card) {
        if (card == null || card.length() <= 8) {
            return card;
        }
        StringBuilder builder = new StringBuilder(card.substring(0, 4));
        for (int i = 4; i < card.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(card.substring(card.length() - 4)).toString();
    }
}
