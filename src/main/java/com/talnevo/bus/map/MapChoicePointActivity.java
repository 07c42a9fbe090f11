/*
 * Lets the user pick a place by moving the map. A marker follows the map center while the camera
 * moves. When the movement stops, a place search around the center fills a panel with the first
 * result. Confirming returns that place to the caller as a RegionInfo under "search_address" with
 * RESULT_OK, then closes the screen. searchPoi is the state shared between the search callback and
 * the confirm button.
 */
package com.talnevo.bus.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.PoiItem;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.map.GDLocationUtil;
import com.talnevo.bus.utils.map.OnSearchListener;

import java.util.ArrayList;

public class MapChoicePointActivity extends HeadActivity implements AMap.OnCameraChangeListener {
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.poi_title)
    TextView poiTitle;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.poi_layout)
    LinearLayout poiLayout;
    private MapHelper mapHelper;
    private PoiItem searchPoi;

    @Override
    public void configView() {
        setTitle("地图选点");
        // The helper is built with the "location" mode and shows the current location point.
        mapHelper = new MapHelper(mContext, mapView, "location");
        mapHelper.showLocationPoint();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegionInfo regionInfo = new RegionInfo();
                // The panel holding this button shows only once a search has set searchPoi.
                regionInfo.title = searchPoi.getTitle();
                // The place title fills both title and areaName, so the caller gets the same text
                // in each.
                regionInfo.areaName = searchPoi.getTitle();
                regionInfo.longitude = searchPoi.getLatLonPoint().getLongitude();
                regionInfo.latitude = searchPoi.getLatLonPoint().getLatitude();
                setResult(RESULT_OK, new Intent().putExtra("search_address", regionInfo));
                finish();
            }
        });

        // The camera listener is set after the helper exists, because both camera callbacks call
        // into mapHelper.
        mapView.getMap().setOnCameraChangeListener(this);
    }

    @Override
    public void requestData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.map_choice_point_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs the activity's lifecycle calls passed on to it, first onCreate here
        // and later onDestroy.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // This runs repeatedly during a drag, so the marker tracks the center without any search.
        mapHelper.drawCenterMarker(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mapHelper.drawCenterMarker(cameraPosition.target);
        // The search runs only when movement finishes, so each gesture sends one query.
        GDLocationUtil.doSearchQuery(cameraPosition.target, new OnSearchListener() {
            @Override
            public void onSearch(ArrayList<PoiItem> poiItems) {
                poiLayout.setVisibility(View.VISIBLE);
                searchPoi = poiItems.get(0);
                poiTitle.setText(searchPoi.getTitle());
            }

            @Override
            public void onSeachFailed() {
                // On failure the panel is hidden, but searchPoi still holds the previous result.
                poiLayout.setVisibility(View.GONE);
            }
        });
    }
}
