package com.talnevo.bus.model;

/**
 * Field names start lowercase while the sample keys start uppercase, so binding relies on
 * case-insensitive matching or naming policy.
 */
public class OrderDetailInfo extends BaseModel{

    /**
     * Status : 未出行
     * PayMethod : 现金
     * PayStatus : 0
     * ScheduleName : 321路
     * Time : 今天 周一
     * UpStaion : 白石路$寿福庚里
     * DownStaion : 妇幼保健院$胶南
     * Count : 1
     * TotalPrice : 11
     * IsCanPaid : false
     * IsCanCancel : true
     * IsNeedInvoice : false
     */

    public String orderNumber;
    public String status;
    public String payMethod;
    public String payStatus;
    public String scheduleName;
    public String time;
    public String upStaion;
    public String downStaion;
    public int count;
    /**
     * The price is a double. The sample value 11 arrives as an integer and is widened.
     */
    public double totalPrice;
    public String createTime;
    /**
     * These three flags decide which actions the order screen offers.
     */
    public boolean isCanPaid;
    public boolean isCanCancel;
    public boolean isNeedInvoice;
}
