package com.zaltano.chcredit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Common {
    /** date and time down to the second, as digits only: it names uploaded files */
    public static String formatDateAll(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
