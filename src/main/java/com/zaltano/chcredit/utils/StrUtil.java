/*
 * Tells whether a string is null or has no characters; a string of spaces counts as not empty.
 */
package com.zaltano.chcredit.utils;

/**
 * 字符串工具
 */
public class StrUtil {

    /** null 或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
