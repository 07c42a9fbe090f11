/*
 * Holds one electronic ticket as the server returns it, read only through getters. It is
 * Serializable, so it can be passed whole between screens.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

/**
 * 电子票 (api/LatelyTicket, api/Ticket); ticketId goes into the QR code the driver scans.
 */
public class TicketInfo implements Serializable {

    private String ticketId;
    private String buyTime;
    /**
     * upStaion and downStaion keep this spelling, and their getters share it.
     */
    private String upStaion;
    private String downStaion;
    /** Valid date(s). */
    private String time;
    private String scheduleName;
    private String scheduleTime;
    /** Plate number of the bus. */
    private String number;
    /**
     * Ticket kind, as text from the server.
     */
    private String ticketType;

    public String getTicketId() {
        return ticketId;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getUpStaion() {
        return upStaion;
    }

    public String getDownStaion() {
        return downStaion;
    }

    public String getTime() {
        return time;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getNumber() {
        return number;
    }

    public String getTicketType() {
        return ticketType;
    }
}
