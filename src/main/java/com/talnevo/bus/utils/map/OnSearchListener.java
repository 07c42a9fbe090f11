package com.talnevo.bus.utils.map;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Answer of GDLocationUtil.doSearchQuery: the POIs around the point (never empty), or failure.
 */
public interface OnSearchListener {
    /**
     * The list always holds at least one POI, so implementations need no empty check.
     */
    void onSearch(ArrayList<PoiItem> poiItems);

    void onSeachFailed();
}
