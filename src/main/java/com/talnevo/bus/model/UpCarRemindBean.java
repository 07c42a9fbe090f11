package com.talnevo.bus.model;

/**
 * The user's boarding reminder on the line being watched (api/Remind/GetListByOnSingle).
 * remindSiteName / remindStationSequence are the stop siteDiff stops before the boarding stop
 * siteName: a bus heading there raises the alert.
 */
public class UpCarRemindBean {

    /**
     * Gson fills these fields by their JSON names.
     */
    private String lineName;
    private String siteName;
    private String remindSiteName;
    private int remindStationSequence;
    /** Index into R.array.remind (stops of warning). */
    private int siteDiff;
    /** Chosen weekdays: names of R.array.cycle joined with ",". */
    private String remindTypeDesc;
    /** Time window, epoch ms; only the time of day counts. */
    private long startTime;
    private long endTime;

    public String getLineName() {
        return lineName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getRemindSiteName() {
        return remindSiteName;
    }

    public int getRemindStationSequence() {
        return remindStationSequence;
    }

    public int getSiteDiff() {
        return siteDiff;
    }

    public String getRemindTypeDesc() {
        return remindTypeDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
