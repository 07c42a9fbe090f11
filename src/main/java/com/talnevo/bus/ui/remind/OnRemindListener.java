/*
 * Callbacks for a reminder row's switch tap and long press, given by position.
 */
package com.talnevo.bus.ui.remind;

public interface OnRemindListener {

    void onSwitchButtonClick(int position);
    void onItemLongCLick(int position);
}
