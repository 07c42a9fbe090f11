package com.cr.framework.utils;

import java.util.regex.Pattern;

/**
 * Mainland mobile number check: 11 digits, starting with 1 and a second digit from 3 to 9.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        // Leading and trailing spaces are ignored. Inner spaces or a country prefix fail the
        // match.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
