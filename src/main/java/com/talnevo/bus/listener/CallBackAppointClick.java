package com.talnevo.bus.listener;

/**
 * Tap on a dispatch (派车) row, by adapter position.
 */
public interface CallBackAppointClick {
    /**
     * pos is the adapter position of the tapped row. The receiver looks the row up in its own
     * list.
     */
    void onClick(int pos);
}
