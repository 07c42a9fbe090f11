/*
 * Pairs a start and an end RegionInfo as one search record, with equality defined by the two area
 * names.
 */
package com.talnevo.bus.model;

import android.text.TextUtils;

public class SearchHistoryModel {
    /**
     * 起点
     */
    public RegionInfo startRegion;
    /**
     * 终点
     */
    public RegionInfo                          endRegion;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchHistoryModel)) {
            return false;
        }

        SearchHistoryModel other = (SearchHistoryModel)o;
        // Both objects need non-null startRegion and endRegion, since both are dereferenced;
        // TextUtils.equals treats two null area names as equal.
        return TextUtils.equals(this.startRegion.areaName, other.startRegion.areaName)
                && TextUtils.equals(this.endRegion.areaName, other.endRegion.areaName);
    }
}
