/*
 * Holds one chartered-vehicle record as a mutable bean: customer and contract details, a date
 * range, payment figures and a list of VehicleLineInfosEntity lines. Each of those lines carries
 * its own list of VehiceTypeInfosEntity rows, so the record forms a three-level tree. Every field
 * is private and reached through a getter and setter pair that store and return the value
 * unchanged, with no checks. All three classes in the tree are declared Serializable, and toString
 * walks the whole tree for logging.
 */
package com.talnevo.bus.model;

import java.io.Serializable;
import java.util.List;

/**
 * Numeric fields are boxed Integer rather than int, so a value that was never set stays null
 * instead of 0. Unboxing one, as in int n = info.getVehicleNum(), throws NullPointerException when
 * it is null.
 */
public class CharteredVehicleInfo implements Serializable{
    /**
     * CharteredVehicleId : 1
     * CustomerId : 0
     * CustomerName : string
     * CertificateNumber : string
     * InvoiceNo : string
     * VehicleNum : 0
     * Seating : 0
     * Telephone : string
     * BeginDate : string
     * EndDate : string
     * SettlementDate : 0
     * WorkDays : 0
     * IsMinimum : 0
     * Source : 0
     * SourceName : string
     * CharteredType : 0
     * MonthlyRent : 0
     * SumRental : 0
     * DownPayMent : 0
     * PriceDifference : 0
     * PaymentType : 0
     * PaymentPeriod : 0
     * Notes : string
     * VehicleLineInfos : [{"CharteredVehicleLineId":0,"CharteredVehicleId":0,"CustomerLineId":0,"CustomerLineName":"string","VehicleNum":0,"VehicleId":0,"EmpId":0,"BeginTime":"string","EndTime":"string","Category":0,"AlongAddress":"string","LineKm":0,"DriverWorkload":0,"PassengerNum":0,"OilConsumption":0,"Price":0,"FactPrice":0,"Status":0,"Notes":"string","VehiceTypeInfos":[{"CharteredLineVehicleTypeId":0,"CharteredVehicleLineId":0,"VehicleTypeAlisaId":0,"VehicleTypeAlisaName":"string","VehicleNum":0,"Price":0}]}]
     */

    private Integer CharteredVehicleId;
    private Integer CustomerId;
    private String CustomerName;
    private String CertificateNumber;
    private String InvoiceNo;
    private Integer VehicleNum;
    private Integer Seating;
    private String Telephone;
    /**
     * BeginDate and EndDate are kept as raw strings; nothing here parses them, checks their format
     * or checks that EndDate follows BeginDate.
     */
    private String BeginDate;
    private String EndDate;
    /**
     * SettlementDate is an Integer, unlike the two string dates above, so it holds whatever whole
     * number is set and is never turned into a date here.
     */
    private Integer SettlementDate;
    private Integer WorkDays;
    private Integer IsMinimum;
    private Integer Source;
    private String SourceName;
    private Integer CharteredType;
    /**
     * MonthlyRent, SumRental, DownPayMent and PriceDifference are whole-number Integers, so
     * fractional amounts cannot be stored, and nothing here computes one of them from the others.
     */
    private Integer MonthlyRent;
    private Integer SumRental;
    private Integer DownPayMent;
    private Integer PriceDifference;
    private Integer PaymentType;
    private Integer PaymentPeriod;
    private String Notes;
    /**
     * Each entry is one line of this charter, and each line's own VehiceTypeInfos list holds
     * VehiceTypeInfosEntity rows one level further down.
     */
    private List<VehicleLineInfosEntity> VehicleLineInfos;

    public Integer getCharteredVehicleId() {
        return CharteredVehicleId;
    }

    public void setCharteredVehicleId(Integer CharteredVehicleId) {
        this.CharteredVehicleId = CharteredVehicleId;
    }

    public Integer getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(Integer CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getCertificateNumber() {
        return CertificateNumber;
    }

    public void setCertificateNumber(String CertificateNumber) {
        this.CertificateNumber = CertificateNumber;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String InvoiceNo) {
        this.InvoiceNo = InvoiceNo;
    }

    public Integer getVehicleNum() {
        return VehicleNum;
    }

    public void setVehicleNum(Integer VehicleNum) {
        this.VehicleNum = VehicleNum;
    }

    public Integer getSeating() {
        return Seating;
    }

    public void setSeating(Integer Seating) {
        this.Seating = Seating;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public Integer getSettlementDate() {
        return SettlementDate;
    }

    public void setSettlementDate(Integer SettlementDate) {
        this.SettlementDate = SettlementDate;
    }

    public Integer getWorkDays() {
        return WorkDays;
    }

    public void setWorkDays(Integer WorkDays) {
        this.WorkDays = WorkDays;
    }

    public Integer getIsMinimum() {
        return IsMinimum;
    }

    public void setIsMinimum(Integer IsMinimum) {
        this.IsMinimum = IsMinimum;
    }

    public Integer getSource() {
        return Source;
    }

    public void setSource(Integer Source) {
        this.Source = Source;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    public Integer getCharteredType() {
        return CharteredType;
    }

    public void setCharteredType(Integer CharteredType) {
        this.CharteredType = CharteredType;
    }

    public Integer getMonthlyRent() {
        return MonthlyRent;
    }

    public void setMonthlyRent(Integer MonthlyRent) {
        this.MonthlyRent = MonthlyRent;
    }

    public Integer getSumRental() {
        return SumRental;
    }

    public void setSumRental(Integer SumRental) {
        this.SumRental = SumRental;
    }

    public Integer getDownPayMent() {
        return DownPayMent;
    }

    public void setDownPayMent(Integer DownPayMent) {
        this.DownPayMent = DownPayMent;
    }

    public Integer getPriceDifference() {
        return PriceDifference;
    }

    public void setPriceDifference(Integer PriceDifference) {
        this.PriceDifference = PriceDifference;
    }

    public Integer getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(Integer PaymentType) {
        this.PaymentType = PaymentType;
    }

    public Integer getPaymentPeriod() {
        return PaymentPeriod;
    }

    public void setPaymentPeriod(Integer PaymentPeriod) {
        this.PaymentPeriod = PaymentPeriod;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object; it is null unless it was set.
     */
    public List<VehicleLineInfosEntity> getVehicleLineInfos() {
        return VehicleLineInfos;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up here; null is accepted.
     */
    public void setVehicleLineInfos(List<VehicleLineInfosEntity> VehicleLineInfos) {
        this.VehicleLineInfos = VehicleLineInfos;
    }

    @Override
    public String toString() {
        // Builds one line from every field, with strings wrapped in single quotes and unset fields
        // printed as null. VehicleLineInfos is rendered by List.toString, which calls each
        // VehicleLineInfosEntity.toString and, through it, each VehiceTypeInfosEntity.toString, so
        // the output grows with the number of lines and vehicle types.
        return "CharteredVehicleInfo{" +
                "CharteredVehicleId=" + CharteredVehicleId +
                ", CustomerId=" + CustomerId +
                ", CustomerName='" + CustomerName + '\'' +
                ", CertificateNumber='" + CertificateNumber + '\'' +
                ", InvoiceNo='" + InvoiceNo + '\'' +
                ", VehicleNum=" + VehicleNum +
                ", Seating=" + Seating +
                ", Telephone='" + Telephone + '\'' +
                ", BeginDate='" + BeginDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", SettlementDate=" + SettlementDate +
                ", WorkDays=" + WorkDays +
                ", IsMinimum=" + IsMinimum +
                ", Source=" + Source +
                ", SourceName='" + SourceName + '\'' +
                ", CharteredType=" + CharteredType +
                ", MonthlyRent=" + MonthlyRent +
                ", SumRental=" + SumRental +
                ", DownPayMent=" + DownPayMent +
                ", PriceDifference=" + PriceDifference +
                ", PaymentType=" + PaymentType +
                ", PaymentPeriod=" + PaymentPeriod +
                ", Notes='" + Notes + '\'' +
                ", VehicleLineInfos=" + VehicleLineInfos +
                '}';
    }
}
