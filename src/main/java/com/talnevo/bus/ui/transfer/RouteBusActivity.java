/*
 * Finds bus transfer routes between two places. initData reads the start and end regions from the
 * intent. configView turns off paging and creates the RouteSearch with this activity as its
 * listener. requestData checks the endpoints and starts an asynchronous bus query. Only
 * onBusRouteSearched does anything: it fills the single-page list or shows an error or empty view.
 * Tapping a route opens the detail screen with that BusPath.
 */
package com.talnevo.bus.ui.transfer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.MultiItemTypeAdapter;
import com.talnevo.bus.base.RefreshActivity;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.ui.transfer.adapter.BusRouteAdapter;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.util.List;

/**
 * 公交换乘方案：用高德 RouteSearch 在当前城市内查询起点到终点的公交路线，点一条看详情。
 */
public class RouteBusActivity extends RefreshActivity<BusRouteAdapter> implements RouteSearch.OnRouteSearchListener {
    /**
     * Null when the intent lacks the extra; requestData checks both before searching.
     */
    private RegionInfo startRegion;
    private RegionInfo endRegion;
    /**
     * Created in configView, so requestData relies on configView having run before it.
     */
    private RouteSearch routeSearch;

    @Override
    public void initData() {
        startRegion = (RegionInfo) getIntent().getSerializableExtra("start_address");
        endRegion = (RegionInfo) getIntent().getSerializableExtra("end_address");
    }

    @Override
    protected BusRouteAdapter initAdapter() {
        BusRouteAdapter adapter = new BusRouteAdapter(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the path at the tapped position from the adapter's current data and passes
                // it on with both endpoints.
                LaunchUtils.launchRountDetail(mContext, startRegion, endRegion, mAdapter.getDatas().get(position));
            }
        });
        return adapter;
    }

    @Override
    public void configView() {
        super.configView();
        setTitle("换乘方案");
        // One search returns every route at once, so there is no next page to load.
        setLoadMore(false);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void requestData(boolean isRefresh) {
        // Without both endpoints no search starts; the refresh is ended and an error view shown
        // instead.
        if (startRegion == null || endRegion == null) {
            onComplete();
            showErrorView("起点或终点有误");
            return;
        }
        // The progress view appears only on an empty list, so a refresh keeps the current routes
        // visible while searching.
        if (mAdapter.getItemCount() == 0) {
            showProgressView("查询中...");
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startRegion.latitude, startRegion.longitude),
                new LatLonPoint(endRegion.latitude, endRegion.longitude));
        // The city is the saved home region's area name (or the default one), not the device's
        // fix; the final 0 is the night-bus flag, leaving night lines out.
        routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BUS_DEFAULT,
                GDLocationUtil.getRegionInfo().areaName, 0));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {
        onComplete();
        // Any non-success code gives both a toast with the code and the error view.
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showToast(mContext, "换乘方案查询失败,错误码:" + code);
            showErrorView("换乘方案查询失败");
            return;
        }
        List<BusPath> paths = busRouteResult == null ? null : busRouteResult.getPaths();
        // A null result and an empty path list are treated alike: old routes are cleared and the
        // empty view is shown.
        if (paths == null || paths.isEmpty()) {
            mAdapter.clear();
            showEmptyView("未查询到换乘方案");
            return;
        }
        // Always passed as a refresh, since each search replaces the whole list.
        mAdapter.refreshView(true, paths);
        showContentView();
    }

    /**
     * Only bus routes are requested, so the drive, walk and ride callbacks stay empty.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int code) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int code) {
    }
}
