/*
 * Unit tests that pin PhoneUtils.isPhoneNumber and MD5.getMD5 to fixed inputs.
 */
package com.cr.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone-number rule behind the charter form and the MD5 behind the station request signature. */
public class TextRulesTest {

    @Test
    public void phoneNumberRule() {
        // Accepted numbers must be 11 digits starting with 1; a second digit of 3 or 9 passes and
        // 2 fails. A leading 2, ten or twelve digits, a letter, empty input and null must all
        // return false without throwing.
        assertTrue(PhoneUtils.isPhoneNumber("13812345678"));
        assertTrue(PhoneUtils.isPhoneNumber("19912345678"));
        assertFalse(PhoneUtils.isPhoneNumber("12812345678"));
        assertFalse(PhoneUtils.isPhoneNumber("23812345678"));
        assertFalse(PhoneUtils.isPhoneNumber("1381234567"));
        assertFalse(PhoneUtils.isPhoneNumber("138123456789"));
        assertFalse(PhoneUtils.isPhoneNumber("1381234567a"));
        assertFalse(PhoneUtils.isPhoneNumber(""));
        assertFalse(PhoneUtils.isPhoneNumber(null));
    }

    @Test
    public void md5OfKnownStrings() {
        // The first expectation requires uppercase hex output. The second lowercases the result,
        // so only the digits are checked.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.getMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5("").toLowerCase());
    }
}
