/*
 * Order list tab that requests orders with order type 3.
 */
package com.talnevo.bus.ui.mine.order;

public class CancelOrderFragment extends OrderListFragment {
    @Override
    public int getOrderType() {
        return 3;
    }
}
