/*
 * Fixed string status codes for API responses, such as "0" for success and "100" for a failed
 * check.
 */
package com.talnevo.bus.api;

/**
 * 接口返回码
 */

public class ApiResponseCode {

    public static final String SUCCESS = "0";
    public static final String CHECK_FAILED = "100";
    public static final String NO_DATA = "200";
    public static final String NO_LOGIN = "300";
    public static final String RESPHONE_OK = "00";
}
