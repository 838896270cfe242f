package com.zaltano.chcredit.utils;

public class UrlUtil {
    /** the value of a parameter in the URL's query string as written there, or "" when it has none */
    public static String getValueByName(String url, String name) {
        if (url == null || url.indexOf('?') < 0) {
            return "";
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }
}
