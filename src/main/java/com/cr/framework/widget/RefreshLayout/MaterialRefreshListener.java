package com.cr.framework.widget.RefreshLayout;

/**
 * Callbacks of MaterialRefreshLayout: a pull down asks for a refresh, a pull up for the next page.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /**
     * A listener that loads no further pages ends the load-more at once.
     */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        // Without an override, a load-more pull shows the footer and slides straight back.
        materialRefreshLayout.onComplete();
    }
}
