/*
 * Holds a total unread count plus separate order, interaction and notice counts; nothing here ties
 * the total to their sum.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

/**
 * 未读消息数量
 */

public class UnreadNotifyInfo implements Serializable{

    /**
     * count : 1
     * orderCount : 0
     * interactCount : 0
     * noticeCount : 1
     */

    public int count;
    public int orderCount;
    public int interactCount;
    public int noticeCount;
}
