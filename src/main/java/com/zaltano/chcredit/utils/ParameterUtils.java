package com.zaltano.chcredit.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects key/value pairs and joins them onto a URL as its query string.
 */
public class ParameterUtils {
    private final List<String> pairs = new ArrayList<String>();

    public void addParam(String key, String value) {
        pairs.add(key + "=" + (value == null ? "" : value));
    }

    public String getUrl(String url) {
        StringBuilder builder = new StringBuilder(url);
        for (int i = 0; i < pairs.size(); i++) {
            builder.append(i == 0 && url.indexOf('?') < 0 ? '?' : '&').append(pairs.get(i));
        }
        return builder.toString();
    }
}
