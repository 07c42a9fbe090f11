/*
 * Holds one result code, zero, as an instance field named RESULT_OK.
 */
package com.talnevo.bus.utils;

/**
 * 系统回调时的Response Code
 */
public class ResponseCode {
    int RESULT_OK = 0;
}
