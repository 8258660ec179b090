/*
 * Input checks for phone numbers and passwords.
 */
package com.branozo.mobileshop.utils;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码只能由字母和数字组成；含有其他字符时返回true
     */
    public static boolean checkSpecialString(String str) {
        // The string must not be null; an empty string matches the pattern, so "" gives false.
        return !str.matches("^[A-Za-z0-9]*$");
    }
}
