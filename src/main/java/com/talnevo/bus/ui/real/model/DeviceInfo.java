package com.talnevo.bus.ui.real.model;

import java.io.Serializable;

/**
 * A bus running on the line (RealBusInfo.devices, api/Remind/ArriveByOff). Coordinates are GPS
 * (WGS-84); speed in km/h, above 100 means unknown.
 */
public class DeviceInfo implements Serializable {

    public String deviceId;
    public String deviceName;
    /** Name of the next stop the bus heads for. */
    public String nextStation;
    /**
     * GPS (WGS-84), while AMap maps use GCJ-02, so convert before placing the bus on an AMap map.
     */
    public double latitude;
    public double longitude;
    /**
     * A value above 100 means unknown, not a fast bus.
     */
    public double speed;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNextStation() {
        return nextStation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }
}
