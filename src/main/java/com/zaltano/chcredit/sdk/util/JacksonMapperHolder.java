/*
 * Keeps one ObjectMapper, created when the class loads. mapper() returns it to every caller, so
 * they all share one JSON configuration.
 */
package com.zaltano.chcredit.sdk.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonMapperHolder {

    private static final JacksonMapperHolder instance = new JacksonMapperHolder();
    private final ObjectMapper mapper;

    public JacksonMapperHolder() {
        this.mapper = new ObjectMapper();
    }

    public static ObjectMapper mapper() {
        return instance.mapper;
    }

}
