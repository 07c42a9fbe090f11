package com.talnevo.bus.model;

/**
 * 已收藏的线路列表
 */

public class CollectionInfo {

    /**
     * lineId : 4
     * lineName : 702路
     * lineType : 1
     * startingStation : 白石路$寿福庚里
     * terminalStation : 妇幼保健院$胶南
     * firstTime : 05:00
     * lastTime : 21:30
     * createTime :
     */

    public int lineId;
    /**
     * Station names in the sample hold a '$' between two parts, as in "白石路$寿福庚里".
     */
    public String lineName;
    public int lineType;
    public String startingStation;
    public String terminalStation;
    /**
     * First and last departure times are "HH:mm" strings, as in the sample.
     */
    public String firstTime;
    public String lastTime;
    public String createTime;
}
