package com.talnevo.bus.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class RegexValidateUtils {

    /** Mainland mobile number: 11 digits starting 13x-19x. */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkCellphone(String phone) {
        // Trims first, so surrounding spaces pass. Null is false.
        return phone != null && CELLPHONE.matcher(phone.trim()).matches();
    }
}
