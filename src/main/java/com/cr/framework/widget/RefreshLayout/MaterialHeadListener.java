/*
 * Callbacks for a MaterialRefreshLayout header: begin, pull and release with a fraction,
 * refreshing and completion.
 */
package com.cr.framework.widget.RefreshLayout;

public interface MaterialHeadListener {
    void onBegin(MaterialRefreshLayout container);
    void onPull(MaterialRefreshLayout container, float fraction);
    void onRelease(MaterialRefreshLayout container, float fraction);
    void onRefreshing(MaterialRefreshLayout container);
    void onComlete(MaterialRefreshLayout container);
}
