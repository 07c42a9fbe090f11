package com.talnevo.bus.model;

import java.util.List;

/**
 * 班次搜索的列表对象
 */

public class ScheduleListItem {

    /**
     * ScheduleId : 1
     * ScheduleName : string
     * StartingStation : string
     * TerminalStation : string
     * RouteName : string
     * Fare : 0
     * StartTime : string
     * EndTime : string
     * Sites : ["string"]
     */

    public int scheduleId;
    public String scheduleName;
    public String startingStation;
    public String terminalStation;
    public String routeName;
    /**
     * A float fare. The sample gives 0 as an integer.
     */
    public float fare;
    public String startTime;
    public String endTime;
    /**
     * Station names along the schedule, as plain strings.
     */
    public List<String> sites;
}
