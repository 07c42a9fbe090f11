/*
 * Generic wrapper that pairs a payload of type T with message and code strings.
 */
package com.talnevo.bus.model;

/**
 * 返回实体基类
 */
public class BaseModel<T> {

    public String responseMessage;

    public T responseData;

    public String responseCode;
}
