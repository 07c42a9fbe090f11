/*
 * Order list tab that requests orders with order type 2.
 */
package com.talnevo.bus.ui.mine.order;

public class FinishOrderFragment extends OrderListFragment {
    @Override
    public int getOrderType() {
        return 2;
    }
}
