/*
 * Order list tab that requests orders with order type 1.
 */
package com.talnevo.bus.ui.mine.order;

public class PayOrderFragment extends OrderListFragment {
    @Override
    public int getOrderType() {
        return 1;
    }

}
