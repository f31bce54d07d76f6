/*
 * Accepts an 11-digit number that starts with 1 followed by 3-9, after trimming whitespace. Null
 * is rejected.
 */
package com.bralatro.wmydn.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验：11 位，1 开头，第二位 3-9。
 */
public class PhoneValidator {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
