/*
 * Wraps an AMap map view to set up the camera and location display, build marker options for
 * schedule sites, real-time stations and buses, and put markers, polylines and bus line overlays
 * on the map. Callers build MarkerOptions with the init...Option methods, then pass them to
 * addMark or addMarks, which record the resulting markers in a shared list. Two builders convert
 * GPS coordinates into the map's coordinate system before placing the marker, while the others use
 * the given coordinates unchanged. clear() resets the map, the marker list and the center marker
 * together, and drawBusLine calls it before drawing.
 */
package com.talnevo.bus.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.talnevo.bus.R;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.model.SiteInfo;
import com.talnevo.bus.ui.real.model.DeviceInfo;
import com.talnevo.bus.ui.real.model.RealSiteInfo;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {
    /**
     * Taken from mapView in the constructors and stays null when the view passed in is null, so a
     * non-null MapView is a precondition for the methods that use this field directly.
     */
    private AMap aMap;
    private MapView mapView;
    private Marker centerMarker;
    /**
     * Only the value "location" changes behavior: drawCenterMarker then uses the default marker
     * icon instead of the own-position icon. The two-argument constructor leaves it empty.
     */
    private String isLocation="";
    /**
     * Holds markers added through addMark and addMarks and is emptied by clear(); markers from
     * drawBus and drawCenterMarker are not recorded here.
     */
    private List<Marker> markers=new ArrayList<>();
    private Context mContext;
    /**
     * Built on first need by initLocationStyle; showLocationPoint checks it so the style is not
     * rebuilt.
     */
    MyLocationStyle myLocationStyle;
    /**
     * Configures the map without turning on the my-location layer.
     */
    public MapHelper(Context context, MapView mapView){
        this.mContext=context;
        this.mapView=mapView;
        initConfig();
    }
    /**
     * Also enables the my-location layer and stores isLocation, which drawCenterMarker reads.
     */
    public MapHelper(Context context, MapView mapView,String isLocation){
        this.mContext=context;
        this.mapView=mapView;
        this.isLocation=isLocation;
        initLocationConfig();
    }
    /**
     * Zoom level 18 is applied with animation; returning early on a null view leaves aMap null.
     */
    private void initConfig(){

        if(this.mapView ==null){
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings=aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(18));


    }
    /**
     * Same steps as initConfig plus setMyLocationEnabled(true), which turns on display of the
     * device position.
     */
    private void initLocationConfig(){
        if(this.mapView ==null){
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings=aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(18));

    }

    /**
     * Builds the style only on the first call, in locate mode; later calls leave the current style
     * as it is, even one set by initLocationStyle(false).
     */
    public void showLocationPoint(){
        if(this.mapView ==null){
            return;
        }
        //定义一个蓝色小圆圈
        if (myLocationStyle==null){
            initLocationStyle(true);
        }
    }
    /**
     * true picks LOCATION_TYPE_LOCATE, false picks the rotating mode that does not recenter the
     * camera; either way a new style replaces the previous one, with 10000 ms between location
     * updates.
     */
    public void initLocationStyle(boolean locationModeShow){
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        myLocationStyle= new MyLocationStyle();
        if(locationModeShow) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        }else{
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        }
        myLocationStyle.interval(10000);
        aMap.setMyLocationStyle(myLocationStyle);


    }
    /**
     * Points are drawn as given, with no coordinate conversion; the polyline is not tracked, so
     * only clear() removes it.
     */
    public void drawLine(List<LatLng> list){
        aMap.addPolyline(new PolylineOptions().
                addAll(list).width(18).color(mContext.getResources().getColor(R.color.line_blue)));

    }

    /**
     * Uses the default stop icon and goes through the converting overload.
     */
    public MarkerOptions initMarkerOption(ScheduleDetail.SitesBean site){
        return initMarkerOption(site, R.mipmap.purplestop);

    }
    public MarkerOptions initStartMarkerOption(ScheduleDetail.SitesBean site){
        return initMarkerOption(site, R.mipmap.icon_start);

    }
    /**
     * Inflates the layout as the marker icon; mapView serves only as layout parent, with attach
     * set to false. The position is used unconverted and no title is set, only the address as
     * snippet.
     */
    public MarkerOptions initStartMarkerOption(Context context, ScheduleDetail.SitesBean site){
        View starView = LayoutInflater.from(context).inflate(R.layout.map_start_icon, mapView,false);
        return new MarkerOptions().position(new LatLng(site.getLatitude(), site.getLongitude())).
                snippet(site.getAddress())
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(starView));

    }
    public MarkerOptions initEndMarkerOption(ScheduleDetail.SitesBean site){
        return initMarkerOption(site,R.mipmap.icon_end);

    }
    public MarkerOptions initEndMarkerOption(Context context, ScheduleDetail.SitesBean site){
        View endView = LayoutInflater.from(context).inflate(R.layout.map_end_icon, mapView,false);
        return new MarkerOptions().position(new LatLng(site.getLatitude(), site.getLongitude())).
                snippet(site.getAddress()).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(endView));

    }
    /**
     * Converts the site's GPS position into the map's coordinate system with a new
     * CoordinateConverter per call, then builds a centered marker titled with the site name and
     * carrying the address as snippet.
     */
    public MarkerOptions initMarkerOption(ScheduleDetail.SitesBean site,@DrawableRes int iocn){
        MarkerOptions markerOption = new MarkerOptions();
        CoordinateConverter converter  = new CoordinateConverter(mContext);
// CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标点 LatLng类型
        converter.coord(new LatLng(site.getLatitude(), site.getLongitude()));
// 执行转换操作
        LatLng desLatLng = converter.convert();
        markerOption.title(site.getName()).
                position(new LatLng(desLatLng.latitude, desLatLng.longitude)).
                snippet(site.getAddress()).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(iocn));
        return markerOption;
    }
    /**
     * The station sequence number becomes the text drawn on the icon by getBitMap, so sequence 12
     * gives the label "12". Perspective is on and dragging off.
     */
    public MarkerOptions initMarkerStationOption(RealSiteInfo site, @DrawableRes int iocn){
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title(site.getName()).
                position(new LatLng(site.getLatitude(), site.getLongitude())).
                perspective(true).draggable(false).
                anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromBitmap( getBitMap(site.getStationSequence()+"", iocn)));

        return markerOption;
    }
    /**
     * Shared across getBitMap calls; color and size are set again on every call, so no setting
     * carries over between icons.
     */
    TextPaint textPaint= new TextPaint();
    /**
     * Draws name in white over a bitmap made from the icon resource, with the baseline always at
     * y=35; shorter text gets larger type and a larger left offset. Traced: "7" is size 24 at
     * x=18, "12" size 22 at x=10, "105" size 20 at x=6. An empty name takes the last branch.
     */
    Bitmap getBitMap(String name,int iocn){
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(iocn);
        Bitmap bmp = bitmapDescriptor.getBitmap();
        Bitmap icon =    Bitmap .createBitmap(bmp,0,0, bmp.getWidth(), bmp.getHeight());
        Canvas canvas = new Canvas(icon);         //设置canvas画布为与原始图片大小相同
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        if(name.length()==1){
            textPaint.setTextSize(24);
            canvas.drawText(name, 18, 35, textPaint);
        }else if(name.length()==2){
            textPaint.setTextSize(22);
            canvas.drawText(name, 10, 35, textPaint);

        }else{
            textPaint.setTextSize(20);
            canvas.drawText(name, 6, 35, textPaint);

        }
        return icon;
    }
    /**
     * Default stop icon; the position is read unconverted from the station's LatLonPoint.
     */
    public MarkerOptions initMarkerRealOption(BusStationItem site){
        return initMarkerRealOption(site, R.mipmap.purplestop);

    }
    /**
     * Uses the bus drawable and, through the overload, the GPS conversion.
     */
    public MarkerOptions initMarkerBusOption(DeviceInfo site){
        return initMarkerRealBusOption(site, R.drawable.map_bus);
    }
    /**
     * The start and end variants draw index on the same stop icon, so they differ only in the
     * index the caller passes.
     */
    public MarkerOptions initStartMarkerRealOption(BusStationItem site,int index){
        return initMarkerStartEndOption(site, R.mipmap.purplestop,index);

    }
    public MarkerOptions initEndMarkerRealOption(BusStationItem site,int index){
        return initMarkerStartEndOption(site,R.mipmap.purplestop,index);

    }
    public MarkerOptions initMarkerRealOption(BusStationItem site,@DrawableRes int iocn){
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title(site.getBusStationName())
                .anchor(0.5f, 0.5f)
                .position(new LatLng(site.getLatLonPoint().getLatitude(), site.getLatLonPoint().getLongitude()))
                .icon(BitmapDescriptorFactory
                        .fromResource(iocn));
        return markerOption;
    }
    /**
     * Converts the device's GPS position, then builds a multi-line title from the device name, the
     * speed text and getNextStation. Speeds above 100.0 are replaced by the fallback text: 35.5
     * becomes "35.5km/h\n", 120.0 becomes the fallback, and exactly 100.0 still shows as a number.
     */
    public MarkerOptions initMarkerRealBusOption(DeviceInfo site,@DrawableRes int iocn){
        MarkerOptions markerOption = new MarkerOptions();
        CoordinateConverter converter  = new CoordinateConverter(mContext);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(new LatLng(site.getLatitude(), site.getLongitude()));
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        // This initial value is overwritten by both branches below.
        String speed= "暂无\n";
        if(site.getSpeed()>100.0f){
            speed= "暂无\n";
        }else{
            speed= site.getSpeed()+ "km/h\n";
        }
        markerOption.title("车辆号:"+site.getDeviceName()+"\n"+"速度:"+speed+"上一站:"+site.getNextStation())
                .anchor(0.5f, 0.5f)
                .position(new LatLng(desLatLng.latitude, desLatLng.longitude))
                .icon(BitmapDescriptorFactory
                        .fromResource(iocn));
        return markerOption;
    }
    /**
     * The 0.2, 0.2 anchor puts the icon's upper-left area, not its center, on the station; index
     * is drawn on the icon as in getBitMap.
     */
    public MarkerOptions initMarkerStartEndOption(BusStationItem site,@DrawableRes int iocn,int index){
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title(site.getBusStationName()).anchor(0.2f, 0.2f)
                .position(new LatLng(site.getLatLonPoint().getLatitude(), site.getLatLonPoint().getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap( getBitMap(index+"", iocn)));
        return markerOption;
    }
    /**
     * SiteInfo fields are read directly, with no conversion.
     */
    public MarkerOptions initMarkerOption(SiteInfo site,@DrawableRes int iocn){
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title(site.name)
                .anchor(0.5f, 0.5f)
                .position(new LatLng(site.latitude, site.longitude))
                .icon(BitmapDescriptorFactory
                        .fromResource(iocn));
        return markerOption;
    }

    /**
     * Markers added here are kept in the markers list that getMarkers returns, until the map is
     * cleared.
     */
    public void addMarks(ArrayList<MarkerOptions> markerOptionList){
        markers.addAll(aMap.addMarkers(markerOptionList,true));
    }
    public void addMark(MarkerOptions markerOption){
        markers.add(aMap.addMarker(markerOption));
    }
    /**
     * Returns the field itself, so changes made by callers affect the list kept here.
     */
    public  List<Marker> getMarkers(){
        return markers;
    }
    /**
     * Replaces any listener set earlier on the map.
     */
    public void setOnMarkerClickListener(AMap.OnMarkerClickListener onMarkerClickListener){
        aMap.setOnMarkerClickListener(onMarkerClickListener);
    }
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter){
        aMap.setInfoWindowAdapter(infoWindowAdapter);
    }
    /**
     * Creates the marker once, then only moves it; clear() and drawBusLine drop it with the rest
     * of the map, so the next call draws it again.
     */
    public void drawCenterMarker(LatLng latLng)  {
        // Reads the map through mapView.getMap() rather than aMap.
        if(centerMarker==null) {

            if(isLocation.equals("location")) {
                centerMarker = mapView.getMap().addMarker(new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f));
            }else{
                centerMarker = mapView.getMap().addMarker(new MarkerOptions().position(latLng)
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.myposition)));
            }
        }else {
            centerMarker.setPosition(latLng);
        }

    }
    /**
     * clear() runs first, so earlier markers, lines and the center marker are gone before the
     * overlay is added; zoomToSpan follows addToMap.
     */
    public void drawBusLine(BusLineItem busLineItem){
        clear();
        BusLineOverlay busLineOverlay = new BusLineOverlay(mContext, aMap, busLineItem);
        busLineOverlay.addToMap();
        busLineOverlay.zoomToSpan();
    }
    /**
     * Not recorded in markers, so only clear() removes it.
     */
    public void drawBus(LatLng latLng){
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus))
                .anchor(0.5f, 0.5f).position(latLng));
    }
    /**
     * Resetting centerMarker makes the next drawCenterMarker create a new marker instead of moving
     * one the map no longer shows.
     */
    public void clear(){
        aMap.clear();
        centerMarker = null;
        markers.clear();
    }
}
