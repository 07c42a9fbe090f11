/*
 * Shows one bus schedule's line on a map starting at the site the caller selected, together with
 * the schedule's times, stations, duration, distance and favorite state. initData reads the
 * schedule and the start index from the intent, and configView uses them to place start, middle
 * and end markers through MapHelper and to request a driving route whose result arrives in
 * onDriveRouteSearched and is drawn as a polyline. Tapping a marker shows a custom info window
 * that can open walking directions from the current location, and any later map touch hides it.
 * The favorite button posts to the server and flips the local flag when the server accepts.
 */
package com.talnevo.bus.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapLineActivity extends HeadActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {

    private Call<BaseModel<String>> call;
    private List<ScheduleDetail.SitesBean> sites;
    /**
     * Position in sites where the map starts; earlier sites are not shown. Defaults to 0 when the
     * intent has no value.
     */
    private int index;
    /**
     * The last marker tapped; onTouch hides its info window.
     */
    private Marker indexMarker;
    private LBSTraceClient mTraceClient;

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
    @BindView(R.id.collect)
    CheckedTextView collect;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.distance)
    TextView distance;
    private ScheduleDetail mDetail;
    private MapHelper mMaphelp;

    @Override
    public int getLayoutId() {
        return R.layout.map_line_layout;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("班线地图");
        // MapHelper built without the my-location layer.
        mMaphelp=new MapHelper(mContext,mMapView);
        // Needs at least index+1 sites; otherwise no markers are placed, but the detail texts
        // below are still filled.
        if(sites!=null&&sites.size()>index) {
            // With two or more sites from index on, the first becomes the start marker, the last
            // the end marker, and those between become stop markers and route waypoints. With 5
            // sites and index 1: site 1 is start, site 4 is end, sites 2 and 3 are waypoints.
            if (sites.size() > index + 1) {
                List<LatLonPoint> mLists=new ArrayList<>();
                LatLonPoint from=null,to=null;
                ArrayList<MarkerOptions> markerOptionList=new ArrayList<MarkerOptions>();
                for (int i = index; i < sites.size(); i++) {
                    ScheduleDetail.SitesBean sitesBean = sites.get(i);
                    if (i == index) {
                        from=new LatLonPoint(sitesBean.getLatitude(), sitesBean.getLongitude());
                        markerOptionList.add(mMaphelp.initStartMarkerOption(mContext,sitesBean));
                        continue;
                    }
                    if (i == sites.size() - 1) {
                        to=new LatLonPoint( sitesBean.getLatitude(), sitesBean.getLongitude());
                        markerOptionList.add(mMaphelp.initEndMarkerOption(mContext,sitesBean));
                        continue;
                    }
                    mLists.add(new LatLonPoint( sitesBean.getLatitude(), sitesBean.getLongitude()));

                    markerOptionList.add(mMaphelp.initMarkerOption(sitesBean));
                }
                // All marker options are added in one call so MapHelper records them together.
                mMaphelp.addMarks(markerOptionList);
                RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(from,to);
                // The default strategy with the middle sites as waypoints; the driving result is drawn in
                // onDriveRouteSearched.
                RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, mLists, null,"");
                RouteSearch routeSearch=new RouteSearch(mContext);
                routeSearch.calculateDriveRouteAsyn(routeQuery);
                routeSearch.setRouteSearchListener(this);
            } else {
                // Exactly one site from index on: only the start marker is placed and no route is
                // searched.
                mMaphelp.addMark(mMaphelp.initStartMarkerOption(mContext,sites.get(index)));

            }
            // Centers the camera on the start site without changing the zoom.
            mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(sites.get(index).getLatitude(), sites.get(index).getLongitude())));
            mMaphelp.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(final Marker marker) {
                    View view = LayoutInflater.from(mContext).
                            inflate(R.layout.map_infowindow_layout,null);
                    TextView titleUi = view.findViewById(R.id.name);
                    TextView snippetUi = view.findViewById(R.id.address);
                    TextView routeUi = view.findViewById(R.id.walk_route);
                    titleUi.setText(marker.getTitle());
                    snippetUi.setText(marker.getSnippet());
                    routeUi.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Walking directions start at the last known region position; while
                            // none is known, only a toast appears.
                            if (GDLocationUtil.getmCurrentRegionInfo() != null)
                                LaunchUtils.launchWalkRoute(mContext, new LatLonPoint(GDLocationUtil.getmCurrentRegionInfo().latitude, GDLocationUtil.getmCurrentRegionInfo().longitude),
                                        new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude ));
                            else
                                ToastUtils.showToast(mContext,"定位中。。。");
                        }
                    });
                    return view;

                }


                @Override
                public View getInfoContents(Marker marker) {
                    // Returning null here leaves the whole window to getInfoWindow.
                    return null;
                }
            });
            mMaphelp.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true below consumes the tap so the map's default handling does not
                    // run; the window is shown here instead, and the marker is remembered for
                    // onTouch.
                    indexMarker=marker;
                    marker.showInfoWindow();
                    return true;
                }
            });
            mMapView.getMap().setOnMapTouchListener(this);
        }
        // Runs whatever the site count, so mDetail must be non-null here.
        startTime.setText(mDetail.getStartTime());
        endTime.setText(mDetail.getEndTime());
        startStationName.setText(mDetail.getStartingStation());
        endStationName.setText(mDetail.getTerminalStation());
        time.setText(mDetail.getTotalMinute()+"分钟");
        distance.setText(mDetail.getMileage()+"公里");
        isBeFavorite(mDetail.isBeFavorite());
    }

    /**
     * The label follows the argument while the checked state is read from mDetail; every caller
     * passes mDetail.isBeFavorite(), so both agree. The flag is posted under
     * "collect_list_refresh" on every call, including the first from configView.
     */
    private void isBeFavorite(boolean isBeFavorite) {
        if(isBeFavorite){
            collect.setText("已收藏");
        }else{
            collect.setText("未收藏");
        }
        collect.setChecked(mDetail.isBeFavorite());
        EventBus.getDefault().post(isBeFavorite,"collect_list_refresh");
    }

    @Override
    public void initData() {
        // configView reads mDetail, sites and index, so this must run before it, and the
        // "schedule_detail" extra must be present.
        mDetail = (ScheduleDetail) getIntent().getSerializableExtra("schedule_detail");
        sites = mDetail.getSites();
        index = getIntent().getIntExtra("map_line_index", 0);
        // Starts a location request with empty callbacks; the walk-route button reads the position
        // later through GDLocationUtil.getmCurrentRegionInfo, and onDestroy releases the helper.
        GDLocationUtil.getCurrentLocation(false, new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(RegionInfo regionInfo) {

            }

            @Override
            public void failed() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must already be bound when super.onCreate returns, since the map view's
        // lifecycle starts here.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // A failed search (no network, too many waypoints) draws no route; the stops stay shown.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || driveRouteResult == null) {
            return;
        }
        // The steps of every returned path are joined in order into one point list and drawn as a
        // single polyline.
        List<LatLng> points = new ArrayList<>();
        for (DrivePath drivePath :
                driveRouteResult.getPaths()) {


            for (DriveStep step :
                    drivePath.getSteps()) {
                for (LatLonPoint latlng :
                        step.getPolyline()) {
                    points.add(new LatLng(latlng.getLatitude(), latlng.getLongitude()));
                }
            }
        }
        mMaphelp.drawLine(points);

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, and the location helper is released
        // with it.
        mMapView.onDestroy();
        GDLocationUtil.destroy();
        super.onDestroy();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map hides the info window of the last tapped marker while it is
        // showing.
        if(mMapView.getMap()!=null){
           if(indexMarker!=null&&indexMarker.isInfoWindowShown()){
               indexMarker.hideInfoWindow();
           }

        }

    }

    @OnClick(R.id.collect)
    public void onViewClicked() {
        collection();
    }

    public void collection() {
        // The call is passed to putCall before it is enqueued; Retrofit delivers the callbacks
        // below on the main thread, so they can update views.
        call = Api.getInstance().service.collection(mDetail.getScheduleId(),0);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                BaseModel baseModel = response.body();
                // An HTTP error without a body shows its status message.
                if (baseModel == null) {
                    ToastUtils.showToast(mContext, response.message());
                    return;
                }
                // "00" toggles the local favorite flag and shows the server message; "300" opens
                // login without a toast; any other code only shows the message.
                if (baseModel.responseCode.equals(ApiResponseCode.RESPHONE_OK)) {
                    // Flips the local flag instead of reading the new state from the response,
                    // then refreshes the label and checked state.
                    mDetail.setBeFavorite(!mDetail.isBeFavorite());
                    isBeFavorite( mDetail.isBeFavorite());
                } else if (baseModel.responseCode.equals(ApiResponseCode.NO_LOGIN)) {
                    LaunchUtils.launchLogin(mContext);
                    return;
                }
                ToastUtils.showToast(mContext, baseModel.responseMessage);
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                // Network or parsing failures show the exception message.
                ToastUtils.showToast(mContext, t.getMessage());
            }
        });

    }
}
