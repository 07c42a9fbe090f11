/*
 * Pairs a vehicle-type alias id with a name in private fields behind plain accessors.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class VehicleBean implements Serializable {
    private int VEHICLE_TYPE_ALIAS_ID;

    public void setVEHICLE_TYPE_ALIAS_ID(int VEHICLE_TYPE_ALIAS_ID) {
        this.VEHICLE_TYPE_ALIAS_ID = VEHICLE_TYPE_ALIAS_ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    private String NAME;

    public int getVEHICLE_TYPE_ALIAS_ID() {
        return VEHICLE_TYPE_ALIAS_ID;
    }

    public String getNAME() {
        return NAME;
    }

    @Override
    public String toString() {
        // Returns the name alone, so any code that shows this object as text shows only NAME, or
        // null when it was never set.
        return NAME;
    }

}
