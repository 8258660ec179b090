package com.branozo.mobileshop.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        // A whitespace-only string such as "  " is not empty.
        return str == null || str.length() == 0;
    }
}
