package com.talnevo.bus.model;

import java.io.Serializable;

/**
 * 车站周围车站集合
 */

public class StationInfo implements Serializable{


    /**
     * lineId : 13
     * lineName : 股票商城
     * terminalStation : 交通石老人疗养院$李沧职专
     * siteCount : 8
     * stationName : 恒大摩尔酒店
     * stationLatitude : 23
     * stationLongitude : 53
     * distance : 1000
     * udType : 1
     * speed : 3
     * congestionDegree : 4
     * time : 12
     */

    public int lineId;
    public String lineName;
    public String terminalStation;
    public int siteCount;
    public String stationName;
    public double stationLatitude;
    public double stationLongitude;
    /**
     * The sample distance is 1000. Its unit is not shown.
     */
    public double distance;
    public int udType;
    public double speed;
    public int congestionDegree;
    /**
     * Held as a String even though the sample gives the number 12.
     */
    public String time;
}
