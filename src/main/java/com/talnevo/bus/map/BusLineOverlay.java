/*
 * Converts an AMap BusLineItem's LatLonPoint path and stations into map LatLngs. addToMap draws
 * them and zoomToSpan frames them. The markers that addToMap adds are kept in mStationMarkers,
 * which zoomToSpan reads. So stations are framed only after addToMap has run; before that,
 * zoomToSpan frames the path alone.
 */
package com.talnevo.bus.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.talnevo.bus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one AMap bus line (its path and its stations, first and last marked as start and end) on
 * a map, and moves the camera so the whole line shows.
 */
public class BusLineOverlay {
    private final Context mContext;
    private final AMap mAMap;
    private final BusLineItem mBusLine;
    /**
     * Filled by addToMap and never cleared, so calling addToMap twice adds and stores every marker
     * again.
     */
    private final List<Marker> mStationMarkers = new ArrayList<>();

    public BusLineOverlay(Context context, AMap aMap, BusLineItem busLineItem) {
        mContext = context;
        mAMap = aMap;
        mBusLine = busLineItem;
    }

    /**
     * Adds the line's polyline and one marker per station.
     */
    public void addToMap() {
        List<LatLng> path = toLatLngs(mBusLine.getDirectionsCoordinates());
        // A null or empty path draws no polyline, but the stations are still marked.
        if (!path.isEmpty()) {
            mAMap.addPolyline(new PolylineOptions().addAll(path).width(18)
                    .color(mContext.getResources().getColor(R.color.line_blue)));
        }
        List<BusStationItem> stations = mBusLine.getBusStations();
        if (stations == null) {
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            BusStationItem station = stations.get(i);
            // A station without coordinates gets no marker but still counts in the index. The
            // first and last entries of the list therefore decide the start and end icons, even
            // when they themselves are skipped.
            if (station.getLatLonPoint() == null) {
                continue;
            }
            // Example: with 5 stations, index 0 gets icon_start, index 4 gets icon_end, and
            // indexes 1 to 3 get purplestop. A single station is index 0 and gets icon_start.
            int icon = i == 0 ? R.mipmap.icon_start : i == stations.size() - 1 ? R.mipmap.icon_end : R.mipmap.purplestop;
            mStationMarkers.add(mAMap.addMarker(new MarkerOptions()
                    .position(toLatLng(station.getLatLonPoint()))
                    .title(station.getBusStationName())
                    .snippet(mBusLine.getBusLineName())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(icon))));
        }
    }

    /**
     * Moves the camera to the bounds of the path and the stations; nothing happens for an empty
     * line.
     */
    public void zoomToSpan() {
        // toLatLngs returns a new list each time, so adding marker positions here leaves the
        // line's own data untouched.
        List<LatLng> points = toLatLngs(mBusLine.getDirectionsCoordinates());
        for (Marker marker : mStationMarkers) {
            points.add(marker.getPosition());
        }
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The 50 is the padding kept around the bounds.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        // A null coordinate list gives an empty list instead of failing.
        if (points != null) {
            for (LatLonPoint point : points) {
                latLngs.add(toLatLng(point));
            }
        }
        return latLngs;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
