/*
 * Shows one bus line on a map: a marker for each stop, a line drawn through the stops, a marker
 * for each device, and the first and last stop names and times in the header views. initData reads
 * the line from the launching intent and checks it has a name and at least one stop before drawing
 * it. onRefresh fetches the line again by its id and the direction code udType, and redraws when
 * the reply has stops. onChange flips the direction and then refreshes. setData is the one drawing
 * path, shared by initData, onRefresh and onBusLineSearched, and it needs mBusInfo to have a
 * non-empty site list.
 */
package com.talnevo.bus.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.trace.LBSTraceClient;
import com.cr.framework.utils.LogUtils;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.ui.real.model.DeviceInfo;
import com.talnevo.bus.ui.real.model.RealSiteInfo;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapBusLineActivity extends HeadActivity implements BusLineSearch.OnBusLineSearchListener {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.start_station_name)
    TextView startStationName;
    @BindView(R.id.end_station_name)
    TextView endStationName;

    private RealBusInfo mBusInfo;
    private BusLineResult mBuslineResult;
    private LBSTraceClient mTraceClient;
    private Marker indexMarker;
    private int index;
    private MapHelper mMapHelp;
    private List<RealSiteInfo> sites;
    /**
     * Direction code sent with each real-time request. It starts from the "ud_type" intent extra,
     * which defaults to 1, and onChange toggles it between 1 and 2.
     */
    private int udType;


    @Override
    public void configView() {
        setRightImage(R.mipmap.icon_refresh);
        // The header's refresh icon runs the same onRefresh as the bound refresh view.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    /**
     * Redraws everything from mBusInfo. It reads the first and last entries of sites, so it may
     * run only when that list is non-empty; initData and onRefresh both check this before calling
     * it. It runs again on every successful refresh, so it first calls clear on the helper.
     */
    public void setData() {
        mMapHelp.clear();
        // Adds the suffix only when it is missing, so a name of "12" gives the title "12路" and
        // "12路" stays as it is. A null name gives an empty title.
        setTitle(mBusInfo.busLineName != null ? (mBusInfo.busLineName.contains("路") ? mBusInfo.busLineName : mBusInfo.busLineName + "路") : "");
        sites = mBusInfo.sites;

        // The times are wrapped in parentheses, so a firstTime of "06:00" shows as "(06:00)".
        startTime.setText("(" + mBusInfo.firstTime + ")");
        endTime.setText("(" + mBusInfo.lastTime + ")");

        Log.d("MapBusLine", "mBusInfo size = " + mBusInfo.sites.size());
        List<LatLng> latLngs = new ArrayList<>();
        startStationName.setText(mBusInfo.sites.get(0).getName());
        endStationName.setText(mBusInfo.sites.get(mBusInfo.sites.size() - 1).getName());
        // The points follow the order of the site list, so the line runs from stop to stop in that
        // order.
        for (int i = 0; i < mBusInfo.sites.size(); i++) {
            latLngs.add(new LatLng(mBusInfo.sites.get(i).getLatitude(), mBusInfo.sites.get(i).getLongitude()));
        }
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        // One marker per site, then one per device.
        for (int i = 0; i < mBusInfo.sites.size(); i++) {
            markerOptions.add(mMapHelp.initMarkerStationOption(mBusInfo.sites.get(i), R.mipmap.purplestop));
        }
        for (DeviceInfo deviceInfo : mBusInfo.devices) {
            markerOptions.add(mMapHelp.initMarkerBusOption(deviceInfo));
        }
        // Stop markers come first and device markers after them, and all are added in one batch
        // before the line is drawn.
        mMapHelp.addMarks(markerOptions);
        mMapHelp.drawLine(latLngs);
    }

    @Override
    public void initData() {
        showProgressView();

        // Bad extras close the screen before the map helper is created, so setData is never
        // reached with a missing or empty line.
        mBusInfo = (RealBusInfo) getIntent().getSerializableExtra("real_bus_info");
        if (mBusInfo == null || mBusInfo.sites == null || mBusInfo.sites.isEmpty() || TextUtils.isEmpty(mBusInfo.busLineName)) {
            ToastUtils.showToast(mContext, "公交信息错误！");
            finish();
            return;
        }

        udType = getIntent().getIntExtra("ud_type", 1);

        index = getIntent().getIntExtra("map_line_index", 0);

        mMapHelp = new MapHelper(mContext, mMapView);
        LogUtils.d("MapBusLine", mBusInfo.busLineName);
        BusLineQuery.SearchType searchType = BusLineQuery.SearchType.BY_LINE_NAME;
        // The city for the line query comes from the areaName of the current region.
        String cityCode = GDLocationUtil.getRegionInfo().areaName;
        new BusLineQuery(mBusInfo.busLineName.contains("路") ? "南丰县" + mBusInfo.busLineName : "南丰县" + mBusInfo.busLineName + "路", searchType, cityCode);
        LogUtils.d("MapBusLine", mBusInfo.busLineName.contains("路") ? "南丰县" + mBusInfo.busLineName : "南丰县" + mBusInfo.busLineName + "路------GDLocationUtil.getRegionInfo().areaName:" + GDLocationUtil.getRegionInfo().areaName);

        // The content view is shown before drawing, so the map is visible while markers are added.
        showContentView();
        setData();

    }

    @Override
    public void requestData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.map_bus_line_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }


    @OnClick(R.id.refresh)
    public void onRefresh() {
        // A lineId of 0 gives nothing to fetch by, so the screen closes instead of sending a
        // request.
        if (mBusInfo.lineId == 0) {
            finish();
            return;
        }
        Call<BaseModel<RealBusInfo>> call = Api.getInstance().service.getRealInfo(mBusInfo.lineId, udType);
        // The call is passed to the base activity through putCall before it is enqueued.
        putCall(call);
        call.enqueue(new Callback<BaseModel<RealBusInfo>>() {
            @Override
            public void onResponse(Call<BaseModel<RealBusInfo>> call, Response<BaseModel<RealBusInfo>> response) {
                BaseModel<RealBusInfo> responseModel = response.body();
                if (response.isSuccessful() && responseModel != null) {
                    // An OK code with stops redraws the line. An OK code without stops, or the
                    // NO_DATA code, shows the empty view. Any other code shows the error view.
                    if (TextUtils.equals(responseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        // A payload without sites keeps the previous data, which later refreshes
                        // still read the line id from.
                        RealBusInfo info = responseModel.responseData;
                        if (info != null && info.sites != null && !info.sites.isEmpty()) {
                            mBusInfo = info;
                            showContentView();
                            setData();
                        } else {
                            showEmptyView();
                        }
                    } else if (TextUtils.equals(responseModel.responseCode, ApiResponseCode.NO_DATA)) {
                        showEmptyView();
                    } else {
                        showErrorView();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RealBusInfo>> call, Throwable t) {
                // Covers transport failures, such as no network, where no response model exists.
                showErrorView("数据请求失败!请检查网络");
            }
        });
    }

    @OnClick(R.id.change)
    public void onChange() {
        // For example, 1 becomes 2 and 2 becomes 1, while any other value, such as 0, becomes 1.
        udType = udType == 1 ? 2 : 1;
        onRefresh();
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int i) {


        // A missing or empty result list means the line was not found, so the screen closes after
        // a toast.
        if (busLineResult == null || busLineResult.getBusLines() == null || busLineResult.getBusLines().isEmpty()) {
            ToastUtils.showToast(mContext, "未查询到该公交信息");
            finish();
            return;
        }

        // The result is stored, but the redraw below still reads mBusInfo and not this result.
        mBuslineResult = busLineResult;

        Log.d("MapBusLine", "onBusLineSearched:" + busLineResult.getBusLines().size());
        for (int j = 0; j < busLineResult.getBusLines().size(); j++) {
            Log.d("MapBusLine", "onBusLineSearched--lineName:" + busLineResult.getBusLines().get(j).getBusLineName() + "---lineId:" + busLineResult.getBusLines().get(j).getBusLineId());
        }

        showContentView();
        setData();
    }
}
