/*
 * Holds the result code AliPay reports to listeners for a completed payment.
 */
package com.talnevo.bus.pay;

public class PayConstans {

    public static final int PAY_SUCCESS = 9000;
}
