package com.talnevo.bus.model;

import java.io.Serializable;

/**
 * Bus line search entry. Serializable for passing between screens.
 */
public class BusSearchModel implements Serializable {

    public String busLineName;
    public String endStationName;
    public int udType;
    public int lineId;

    /**
     * Entries with the same lineId count as equal regardless of their other fields, and hash
     * alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BusSearchModel)){
            return false;
        }
        BusSearchModel mBusSearchModel = (BusSearchModel) obj;
        if (mBusSearchModel.lineId == this.lineId){
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return lineId;
    }
}
