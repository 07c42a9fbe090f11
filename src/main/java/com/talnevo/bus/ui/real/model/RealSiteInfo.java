package com.talnevo.bus.ui.real.model;

import java.io.Serializable;

/**
 * A stop of a line in one direction (RealBusInfo.sites), in riding order. Coordinates are GPS
 * (WGS-84).
 */
public class RealSiteInfo implements Serializable {

    public String name;
    /** 1-based position along the line. */
    public int stationSequence;
    /**
     * RemindInfo.siteId stores this value for the boarding stop.
     */
    public int stationPointId;
    /** A bus is at or approaching this stop. */
    public boolean hasVehicle;
    /**
     * GPS (WGS-84); convert before drawing on an AMap map.
     */
    public double latitude;
    public double longitude;
    /** Set locally: the stop before this one, for the get-off alert. */
    public String previonStation;

    public String getName() {
        return name;
    }

    public int getStationSequence() {
        return stationSequence;
    }

    public int getStationPointId() {
        return stationPointId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPrevionStation() {
        return previonStation;
    }

    public void setPrevionStation(String previonStation) {
        this.previonStation = previonStation;
    }
}
