package com.talnevo.bus.model;

import java.io.Serializable;

/**
 * 订单列表
 */

public class OrderListInfo implements Serializable{

    /**
     * status : 待支付
     * time : 今天 周六
     * totalPrice : 33
     * scheduleName : 203路
     */

    public String orderNumber;
    public String status;
    public String time;
    /**
     * The sample total of 33 arrives as an integer and is held as a double.
     */
    public double totalPrice;
    public String scheduleName;
}
