/*
 * Percent-encodes a value as UTF-8 for a URL query, so spaces become '+'; null becomes an empty
 * string.
 */
package com.zaltano.chcredit.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UTFUtils {
    /** URL-encodes a value as UTF-8 */
    public static String UTF(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
