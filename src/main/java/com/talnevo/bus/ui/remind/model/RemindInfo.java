package com.talnevo.bus.ui.remind.model;

import java.io.Serializable;

/**
 * A saved boarding reminder (api/Remind/GetListByOn), edited in RemindSaveActivity.
 */
public class RemindInfo implements Serializable {

    public String id;
    public int lineId;
    /** stationPointId of the boarding stop. */
    public int siteId;
    public int udType;
    public String lineName;
    public String siteName;
    public String nextSiteName;
    /** Index into R.array.remind. */
    public int siteDiff;
    /** Time window, epoch ms; only the time of day counts. */
    public long startTime;
    /**
     * Same form as startTime; Utils.isUse counts both ends as inside the window.
     */
    public long endTime;
    /** Weekday bitmask: R.array.cycle index i sets bit i+1. */
    public int remindType;
    /** The chosen weekday names joined with ",". */
    public String remindTypeDesc;
    /**
     * Follows the server: the list flips it only once a toggle is confirmed.
     */
    public boolean isEnable;
}
