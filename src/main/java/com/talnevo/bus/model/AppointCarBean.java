/*
 * Serializable record of one scheduled vehicle run, covering the shift, charter line, customer,
 * vehicle, driver, timing, status and settlement amount. Every field is private and reached only
 * through its plain setter and getter, with no checks or conversions between them. Numeric fields
 * use boxed Integer and Double, so an unset value stays null instead of 0.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class AppointCarBean implements Serializable {

    /**
     * Because the type is Integer, getShift_did returns null when never set, and assigning that to
     * an int unboxes it and throws NullPointerException. The same holds for every Integer and
     * Double field here, including the workload, kilometre and price values.
     */
    private Integer shift_did;            //排班明细主键
    private Integer shift_id;             //排班id
    /**
     * Dates and times are kept as plain strings in whatever format the caller used, and nothing
     * here parses or compares them.
     */
    private String shift_date;            //出车日期
    private Integer chartered_vehicle_line_id;           //包车线路id
    private Integer customer_id;          //客户id
    private String customer_name;         //客户名称
    private String chartered_type;        //包车类型
    private Integer customer_line_id;            //客户线路id
    private String customer_line_name;      //客户线路名称
    private Integer passenger_num;      //乘客数量
    private String begin_time;        //开始时间
    private String fact_end_time;     //结束时间
    private Integer vehicle_id;           //车辆id
    private String vehicle_name;     //车辆名称
    private Integer emp_id;               //司机e_id
    private String emp_code;            //司机编号
    private String emp_name;          //司机名字
    /**
     * Held as a number, and which values mean one driver or more is not defined in this class.
     */
    private Integer category;             //是否单司机
    private Double driver_workload;     //司机工作量
    private Double operation_kilometer;           //营运公里数
    /**
     * status and status_name are set independently, and nothing keeps the name in step with the
     * number.
     */
    private Integer status;                 //发车状态
    private String status_name;         //发车状态名
    private String notes;               //接团人
    private Double fact_price;           //结算金额


    /**
     * Setters accept null and overwrite the field without checks, so passing null clears a field.
     */
    public void setShift_did(Integer shift_did) {
        this.shift_did = shift_did;
    }

    public void setShift_id(Integer shift_id) {
        this.shift_id = shift_id;
    }

    public void setShift_date(String shift_date) {
        this.shift_date = shift_date;
    }

    public void setChartered_vehicle_line_id(Integer chartered_vehicle_line_id) {
        this.chartered_vehicle_line_id = chartered_vehicle_line_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setChartered_type(String chartered_type) {
        this.chartered_type = chartered_type;
    }

    public void setCustomer_line_id(Integer customer_line_id) {
        this.customer_line_id = customer_line_id;
    }

    public void setCustomer_line_name(String customer_line_name) {
        this.customer_line_name = customer_line_name;
    }

    public void setPassenger_num(Integer passenger_num) {
        this.passenger_num = passenger_num;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setFact_end_time(String fact_end_time) {
        this.fact_end_time = fact_end_time;
    }

    public void setVehicle_id(Integer vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public void setEmp_id(Integer emp_id) {
        this.emp_id = emp_id;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setDriver_workload(Double driver_workload) {
        this.driver_workload = driver_workload;
    }

    public void setOperation_kilometer(Double operation_kilometer) {
        this.operation_kilometer = operation_kilometer;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setFact_price(Double fact_price) {
        this.fact_price = fact_price;
    }

    /**
     * Getters return the stored value as is, including null for anything not yet set.
     */
    public Integer getShift_did() {
        return shift_did;
    }

    public Integer getShift_id() {
        return shift_id;
    }

    public String getShift_date() {
        return shift_date;
    }

    public Integer getChartered_vehicle_line_id() {
        return chartered_vehicle_line_id;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getChartered_type() {
        return chartered_type;
    }

    public Integer getCustomer_line_id() {
        return customer_line_id;
    }

    public String getCustomer_line_name() {
        return customer_line_name;
    }

    public Integer getPassenger_num() {
        return passenger_num;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getFact_end_time() {
        return fact_end_time;
    }

    public Integer getVehicle_id() {
        return vehicle_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public Integer getEmp_id() {
        return emp_id;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public Integer getCategory() {
        return category;
    }

    public Double getDriver_workload() {
        return driver_workload;
    }

    public Double getOperation_kilometer() {
        return operation_kilometer;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getNotes() {
        return notes;
    }

    public Double getFact_price() {
        return fact_price;
    }

    /**
     * Lists every field in declaration order, quoting string fields but not boxed numbers. For
     * example, shift_did 12 with no shift_date prints as shift_did=12, shift_id=null,
     * shift_date='null', while an unset Double such as fact_price prints as a bare null.
     */
    @Override
    public String toString() {
        return "AppointCarBean{" +
                "shift_did=" + shift_did +
                ", shift_id=" + shift_id +
                ", shift_date='" + shift_date + '\'' +
                ", chartered_vehicle_line_id=" + chartered_vehicle_line_id +
                ", customer_id=" + customer_id +
                ", customer_name='" + customer_name + '\'' +
                ", chartered_type='" + chartered_type + '\'' +
                ", customer_line_id=" + customer_line_id +
                ", customer_line_name='" + customer_line_name + '\'' +
                ", passenger_num=" + passenger_num +
                ", begin_time='" + begin_time + '\'' +
                ", fact_end_time='" + fact_end_time + '\'' +
                ", vehicle_id=" + vehicle_id +
                ", vehicle_name='" + vehicle_name + '\'' +
                ", emp_id=" + emp_id +
                ", emp_code='" + emp_code + '\'' +
                ", emp_name='" + emp_name + '\'' +
                ", category=" + category +
                ", driver_workload=" + driver_workload +
                ", operation_kilometer=" + operation_kilometer +
                ", status=" + status +
                ", status_name='" + status_name + '\'' +
                ", notes='" + notes + '\'' +
                ", fact_price=" + fact_price +
                '}';
    }
}
