/*
 * Generic wrapper that pairs a payload of type T with Code and Message strings.
 */
package com.talnevo.bus.model;

public class BaseCarModel<T> {
    public T Value; //返回Data
    public String Code; //返回码
    public String Message;
}
