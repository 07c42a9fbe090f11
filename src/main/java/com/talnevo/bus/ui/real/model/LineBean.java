/*
 * Plain data holder: a bus line's name, id, stop count and next stop.
 */
package com.talnevo.bus.ui.real.model;

public class LineBean {
    public String busLineName;
    public int lineId;
    public int siteCount;
    public String nextSiteName;
}
