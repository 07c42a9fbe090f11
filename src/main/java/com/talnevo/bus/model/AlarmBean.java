/*
 * Serializable record of one device at a station: its identity, coordinates, station name, point
 * id, sequence and the station before it. Each field is public and also has a getter and a setter,
 * so both routes read and write the same state.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class AlarmBean implements Serializable {
    /**
     * Reference fields are null and numeric fields are 0 until set, and nothing in this class
     * validates them.
     */
    public String deviceId;
    public String deviceName;
    public double longitude;
    public double latitude;
    public String station;
    public int stationPointId;
    public int stationSequence;
    /**
     * The name stands as written, and its accessors below use the same spelling.
     */
    public String previonStation;

    public String getPrevionStation() {
        return previonStation;
    }

    public void setPrevionStation(String previonStation) {
        this.previonStation = previonStation;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public int getStationSequence() {
        return stationSequence;
    }

    public void setStationSequence(int stationSequence) {
        this.stationSequence = stationSequence;
    }

    public int getStationPointId() {
        return stationPointId;
    }

    public void setStationPointId(int stationPointId) {
        this.stationPointId = stationPointId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not. For example, a missing station
     * prints as station='null' and an unset sequence prints as stationSequence=0.
     */
    @Override
    public String toString() {
        return "AlarmBean{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", station='" + station + '\'' +
                ", stationPointId=" + stationPointId +
                ", stationSequence=" + stationSequence +
                ", previonStation='" + previonStation + '\'' +
                '}';
    }
}
