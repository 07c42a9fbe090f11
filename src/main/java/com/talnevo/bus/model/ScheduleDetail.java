/*
 * Holds one custom-bus schedule as the server returns it, readable through getters only. The one
 * exception is the favorite flag, which can be changed. Both it and its nested SitesBean are
 * Serializable, so a schedule can travel whole, stops included, in an Intent extra.
 */
package com.talnevo.bus.model;

import java.io.Serializable;
import java.util.List;

/**
 * 定制公交班次详情 (api/Schedule/{id}); handed between the detail, order and map screens.
 */
public class ScheduleDetail implements Serializable {

    /**
     * Id of the schedule itself, as distinct from the stationId of each stop.
     */
    private int scheduleId;
    private String routeName;
    private String startingStation;
    private String terminalStation;
    private String startTime;
    private String endTime;
    /** Route length in km. */
    private double mileage;
    /**
     * Trip duration in minutes.
     */
    private int totalMinute;
    private double dailyFare;
    private double monthlyFare;
    /** Running days, as text. */
    private String cycle;
    /** Still recruiting: the buy button signs up instead of buying. */
    private boolean isCanSignUp;
    /**
     * Ticket capacity of the schedule; compare with ticketNumber for how many are taken.
     */
    private int maxTicketInventory;
    /** Tickets already sold. */
    private int ticketNumber;
    private boolean isBeFavorite;
    /**
     * Stops in the order the server lists them.
     */
    private List<SitesBean> sites;

    public int getScheduleId() {
        return scheduleId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getStartingStation() {
        return startingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMileage() {
        return mileage;
    }

    public int getTotalMinute() {
        return totalMinute;
    }

    public double getDailyFare() {
        return dailyFare;
    }

    public double getMonthlyFare() {
        return monthlyFare;
    }

    public String getCycle() {
        return cycle;
    }

    /**
     * The getter name keeps the doubled "Is" that comes from the field isCanSignUp.
     */
    public boolean isIsCanSignUp() {
        return isCanSignUp;
    }

    public int getMaxTicketInventory() {
        return maxTicketInventory;
    }

    public int getTicketNumber() {
        return ticketNumber;
    }

    public boolean isBeFavorite() {
        return isBeFavorite;
    }

    /**
     * The only setter, so the favorite flag is the one field that can differ from what the server
     * sent.
     */
    public void setBeFavorite(boolean beFavorite) {
        isBeFavorite = beFavorite;
    }

    public List<SitesBean> getSites() {
        return sites;
    }

    /**
     * A stop of the schedule, in riding order; coordinates are GPS (WGS-84).
     */
    public static class SitesBean implements Serializable {
        private int stationId;
        private String name;
        private String address;
        /** Time the bus reaches this stop. */
        private String endTime;
        /**
         * These are WGS-84 degrees, not the GCJ-02 coordinates AMap draws in. They must be
         * converted before they are placed on an AMap map.
         */
        private double latitude;
        private double longitude;

        public int getStationId() {
            return stationId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getEndTime() {
            return endTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
