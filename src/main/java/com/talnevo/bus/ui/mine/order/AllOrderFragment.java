/*
 * Order list tab that requests orders with order type 0.
 */
package com.talnevo.bus.ui.mine.order;

public class AllOrderFragment extends OrderListFragment {
    @Override
    public int getOrderType() {
        return 0;
    }
}
