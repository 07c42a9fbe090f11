/*
 * Holds one vehicle-type row under a chartered line: its own id, a line id, a vehicle type id and
 * name, a vehicle count and a price. Each is a nullable Integer or String behind a getter and
 * setter that store it unchanged. VehicleLineInfosEntity keeps a list of these rows and prints
 * each one through the toString here.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class VehiceTypeInfosEntity implements Serializable {
    /**
     * CharteredLineVehicleTypeId : 0
     * CharteredVehicleLineId : 0
     * VehicleTypeAlisaId : 0
     * VehicleTypeAlisaName : string
     * VehicleNum : 0
     * Price : 0
     */

    private Integer CharteredLineVehicleTypeId;
    /**
     * Holds only what was set; nothing here checks it against the CharteredVehicleLineId of the
     * VehicleLineInfosEntity whose list contains this row.
     */
    private Integer CharteredVehicleLineId;
    private Integer VehicleTypeAlisaId;
    private String VehicleTypeAlisaName;
    /**
     * VehicleNum and Price are kept apart: no total such as VehicleNum times Price is derived
     * here, and both are whole-number Integers that stay null until set.
     */
    private Integer VehicleNum;
    private Integer Price;

    public Integer getCharteredLineVehicleTypeId() {
        return CharteredLineVehicleTypeId;
    }

    public void setCharteredLineVehicleTypeId(Integer CharteredLineVehicleTypeId) {
        this.CharteredLineVehicleTypeId = CharteredLineVehicleTypeId;
    }

    public Integer getCharteredVehicleLineId() {
        return CharteredVehicleLineId;
    }

    public void setCharteredVehicleLineId(Integer CharteredVehicleLineId) {
        this.CharteredVehicleLineId = CharteredVehicleLineId;
    }

    public Integer getVehicleTypeAlisaId() {
        return VehicleTypeAlisaId;
    }

    public void setVehicleTypeAlisaId(Integer VehicleTypeAlisaId) {
        this.VehicleTypeAlisaId = VehicleTypeAlisaId;
    }

    public String getVehicleTypeAlisaName() {
        return VehicleTypeAlisaName;
    }

    public void setVehicleTypeAlisaName(String VehicleTypeAlisaName) {
        this.VehicleTypeAlisaName = VehicleTypeAlisaName;
    }

    public Integer getVehicleNum() {
        return VehicleNum;
    }

    public void setVehicleNum(Integer VehicleNum) {
        this.VehicleNum = VehicleNum;
    }

    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer Price) {
        this.Price = Price;
    }

    @Override
    public String toString() {
        // Quotes only the name; the Integer fields print bare, or as null when they are unset.
        return "VehiceTypeInfosEntity{" +
                "CharteredLineVehicleTypeId=" + CharteredLineVehicleTypeId +
                ", CharteredVehicleLineId=" + CharteredVehicleLineId +
                ", VehicleTypeAlisaId=" + VehicleTypeAlisaId +
                ", VehicleTypeAlisaName='" + VehicleTypeAlisaName + '\'' +
                ", VehicleNum=" + VehicleNum +
                ", Price=" + Price +
                '}';
    }
}
