/*
 * Holds one stop as public fields set directly: id, name, latitude, longitude and distance.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class SiteInfo implements Serializable{

    /**
     * id : 1
     * name : 中山路小学
     * latitude : 55.0
     * longitude : 22.0
     * distance : 100
     */

    public int id;
    public String name;
    public double latitude;
    public double longitude;
    public double distance;
}
