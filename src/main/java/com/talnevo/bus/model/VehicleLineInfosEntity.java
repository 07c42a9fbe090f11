/*
 * Holds one line of a charter, kept in CharteredVehicleInfo's VehicleLineInfos list: ids for the
 * charter, customer line, vehicle and employee, begin and end times as strings, and trip figures
 * such as kilometres, workload, passengers and fuel. It also holds two prices, a status and a
 * nested list of VehiceTypeInfosEntity rows. The accessors only store and return values, so any
 * consistency between fields is left to whoever fills them in.
 */
package com.talnevo.bus.model;

import java.io.Serializable;
import java.util.List;

public class VehicleLineInfosEntity  implements Serializable{
    /**
     * CharteredVehicleLineId : 0
     * CharteredVehicleId : 0
     * CustomerLineId : 0
     * CustomerLineName : string
     * VehicleNum : 0
     * VehicleId : 0
     * EmpId : 0
     * BeginTime : string
     * EndTime : string
     * Category : 0
     * AlongAddress : string
     * LineKm : 0
     * DriverWorkload : 0
     * PassengerNum : 0
     * OilConsumption : 0
     * Price : 0
     * FactPrice : 0
     * Status : 0
     * Notes : string
     * VehiceTypeInfos : [{"CharteredLineVehicleTypeId":0,"CharteredVehicleLineId":0,"VehicleTypeAlisaId":0,"VehicleTypeAlisaName":"string","VehicleNum":0,"Price":0}]
     */

    private Integer CharteredVehicleLineId;
    /**
     * Shares its name with CharteredVehicleInfo's id, but adding this line to a charter's list
     * does not fill it in; it holds only what was set.
     */
    private Integer CharteredVehicleId;
    private Integer CustomerLineId;
    private String CustomerLineName;
    private Integer VehicleNum;
    private Integer VehicleId;
    private Integer EmpId;
    /**
     * BeginTime and EndTime are raw strings; no parsing or ordering check happens here.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * Category and Status are plain Integer codes; nothing here restricts their values.
     */
    private Integer Category;
    private String alongAddress;
    /**
     * LineKm, DriverWorkload, PassengerNum and OilConsumption are whole-number Integers, so
     * fractional kilometres or fuel cannot be held, and each stays null until set.
     */
    private Integer LineKm;
    private Integer DriverWorkload;
    private Integer PassengerNum;
    private Integer OilConsumption;
    /**
     * Price and FactPrice are stored separately, and no difference between them is computed here.
     */
    private Integer Price;
    private Integer FactPrice;
    private Integer Status;
    private String Notes;
    /**
     * Holds the rows one level below this line, which CharteredVehicleInfo.toString reaches
     * through this class's toString.
     */
    private List<VehiceTypeInfosEntity> VehiceTypeInfos;

    public String getAlongAddress() {
        return alongAddress;
    }

    public void setAlongAddress(String alongAddress) {
        this.alongAddress = alongAddress;
    }

    public Integer getCharteredVehicleLineId() {
        return CharteredVehicleLineId;
    }

    public void setCharteredVehicleLineId(Integer CharteredVehicleLineId) {
        this.CharteredVehicleLineId = CharteredVehicleLineId;
    }

    public Integer getCharteredVehicleId() {
        return CharteredVehicleId;
    }

    public void setCharteredVehicleId(Integer CharteredVehicleId) {
        this.CharteredVehicleId = CharteredVehicleId;
    }

    public Integer getCustomerLineId() {
        return CustomerLineId;
    }

    public void setCustomerLineId(Integer CustomerLineId) {
        this.CustomerLineId = CustomerLineId;
    }

    public String getCustomerLineName() {
        return CustomerLineName;
    }

    public void setCustomerLineName(String CustomerLineName) {
        this.CustomerLineName = CustomerLineName;
    }

    public Integer getVehicleNum() {
        return VehicleNum;
    }

    public void setVehicleNum(Integer VehicleNum) {
        this.VehicleNum = VehicleNum;
    }

    public Integer getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(Integer VehicleId) {
        this.VehicleId = VehicleId;
    }

    public Integer getEmpId() {
        return EmpId;
    }

    public void setEmpId(Integer EmpId) {
        this.EmpId = EmpId;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public Integer getCategory() {
        return Category;
    }

    public void setCategory(Integer Category) {
        this.Category = Category;
    }

    public Integer getLineKm() {
        return LineKm;
    }

    public void setLineKm(Integer LineKm) {
        this.LineKm = LineKm;
    }

    public Integer getDriverWorkload() {
        return DriverWorkload;
    }

    public void setDriverWorkload(Integer DriverWorkload) {
        this.DriverWorkload = DriverWorkload;
    }

    public Integer getPassengerNum() {
        return PassengerNum;
    }

    public void setPassengerNum(Integer PassengerNum) {
        this.PassengerNum = PassengerNum;
    }

    public Integer getOilConsumption() {
        return OilConsumption;
    }

    public void setOilConsumption(Integer OilConsumption) {
        this.OilConsumption = OilConsumption;
    }

    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer Price) {
        this.Price = Price;
    }

    public Integer getFactPrice() {
        return FactPrice;
    }

    public void setFactPrice(Integer FactPrice) {
        this.FactPrice = FactPrice;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this line; it is null
     * unless it was set.
     */
    public List<VehiceTypeInfosEntity> getVehiceTypeInfos() {
        return VehiceTypeInfos;
    }

    /**
     * Keeps the given reference without copying; null is accepted.
     */
    public void setVehiceTypeInfos(List<VehiceTypeInfosEntity> VehiceTypeInfos) {
        this.VehiceTypeInfos = VehiceTypeInfos;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order except alongAddress, which comes after Notes.
        // VehiceTypeInfos is rendered by List.toString and each element's own toString, so an
        // empty list prints [] and a null one prints null.
        return "VehicleLineInfosEntity{" +
                "CharteredVehicleLineId=" + CharteredVehicleLineId +
                ", CharteredVehicleId=" + CharteredVehicleId +
                ", CustomerLineId=" + CustomerLineId +
                ", CustomerLineName='" + CustomerLineName + '\'' +
                ", VehicleNum=" + VehicleNum +
                ", VehicleId=" + VehicleId +
                ", EmpId=" + EmpId +
                ", BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Category=" + Category +
                ", LineKm=" + LineKm +
                ", DriverWorkload=" + DriverWorkload +
                ", PassengerNum=" + PassengerNum +
                ", OilConsumption=" + OilConsumption +
                ", Price=" + Price +
                ", FactPrice=" + FactPrice +
                ", Status=" + Status +
                ", Notes='" + Notes + '\'' +
                ", alongAddress='" + alongAddress + '\'' +
                ", VehiceTypeInfos=" + VehiceTypeInfos +
                '}';
    }
}
