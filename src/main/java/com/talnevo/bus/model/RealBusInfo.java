package com.talnevo.bus.model;

import com.talnevo.bus.ui.real.model.DeviceInfo;
import com.talnevo.bus.ui.real.model.RealSiteInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 实时公交详情
 */

public class RealBusInfo implements Serializable{

    /**
     * siteCount : 17
     * lineId : 17
     * busLineName : 8路
     * startStationName : 小区$南岭
     * endStationName : 沧口$风景区
     * firstTime : 今天 周一 04:17
     * lastTime : 今天 周一 21:00
     * isBeFavorite : true
     * sites : [{"siteId":1,"siteName":"崂山体育中心","siteInfo":[{"deviceId":1,"carNumber":"abcdefg","nextSiteDistance":1,"nextSiteTime":5}]}]
     * devices : [{"deviceId":1,"carNumber":"abcdefg","nextSiteDistance":100,"nextSiteTime":10,"siteId":23}]
     */

    public int siteCount;
    /**
     * The sample shows siteCount and the length of sites agreeing at 17.
     */
    public int lineId;
    public String busLineName;
    public String startStationName;
    public String endStationName;
    public String firstTime;
    public String lastTime;
    public boolean isBeFavorite;
    /**
     * Per-stop vehicles, each with the distance and time to its next stop, nested inside that
     * stop.
     */
    public List<RealSiteInfo> sites;
    /**
     * The same vehicles listed flat, each tagged with the siteId it is near.
     */
    public List<DeviceInfo> devices;
}
