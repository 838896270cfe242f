/*
 * Checks phone and ID strings against patterns. The ID check also computes a weighted checksum
 * over the first seventeen digits and compares it with the final character.
 */
package com.zaltano.chcredit.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** an 11-digit mainland mobile number */
    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** an 18-character resident ID number whose last character is its check code */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already ensured that these seventeen characters are digits, so each
            // subtraction yields 0 to 9.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 gives an index from 0 to 10 into CHECK_CODES; for example, a
        // sum of 100 gives index 1. A lower-case x passes because the last character is
        // upper-cased before the compare.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
