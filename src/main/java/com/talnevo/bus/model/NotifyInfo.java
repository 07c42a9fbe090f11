/*
 * Holds one notification's id, title, content, time and url as strings; the TYPE_ constants supply
 * codes 0, 1 and 2 for its three kinds.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class NotifyInfo implements Serializable{

    public static final int TYPE_ORDER = 0;//0:订单；1:互动；2:公告

    public static final int TYPE_INTERACT = 1;

    public static final int TYPE_NOTICE = 2;

    /**
     * letterId : 1
     * title : 测试
     * content : 测试
     * url :
     */

    public String letterId;
    public String title;
    public String content;
    public String createTime;
    public String url;
}
