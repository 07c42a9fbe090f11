package com.talnevo.bus.utils.map;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.SPUtils;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap location (GPS / device sensors mode) and the app's regions: the saved region the home
 * screen works in (SharedPreferences JSON, else the default county), and the current region made
 * from the last fix, which is also posted as "location_refresh".
 */
public class GDLocationUtil {

    /** Answer of one getCurrentLocation request. */
    public interface MyLocationListener {
        void result(RegionInfo regionInfo);

        void failed();
    }

    private static final String REGION_KEY = "region";
    /** A fix without address data within this distance (m) of the default area belongs to it. */
    private static final float AREA_RADIUS = 10000;
    private static final int POI_RADIUS = 500;
    private static final String POI_TYPES = "商务住宅|地名地址信息|交通设施服务|政府机构及社会团体|公司企业|生活服务";

    private static final Gson GSON = new Gson();
    /**
     * Listeners waiting for the next fix; each is answered once and removed.
     */
    private static final List<MyLocationListener> sListeners = new ArrayList<>();
    private static Context sContext;
    private static AMapLocationClient sClient;
    private static RegionInfo sCurrentRegionInfo;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // Drops all state; the client is built lazily by the next getCurrentLocation.
        sListeners.clear();
        sCurrentRegionInfo = null;
        sClient = null;
    }

    /**
     * Locates the device; the listener gets the next fix once (or failed()). continuous keeps
     * locating every few seconds, refreshing the current region, until destroy().
     */
    public static void getCurrentLocation(boolean continuous, MyLocationListener listener) {
        if (listener != null) {
            // Queued before the client check, so the listener also hears of a failure to build the
            // client.
            sListeners.add(listener);
        }
        AMapLocationClient client = client();
        if (client == null) {
            // No client (no consent yet, or the SDK refused): every waiting listener gets failed()
            // before this returns.
            onLocationChanged(null);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // GPS only, with no network positioning, so a fix indoors may not come.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setOnceLocation(!continuous);
        // The interval matters only in continuous mode.
        option.setInterval(5000);
        // regionOf needs the district, city, POI name and address.
        option.setNeedAddress(true);
        client.setLocationOption(option);
        // Stops first so the new option takes effect even when a session is already running.
        client.stopLocation();
        client.startLocation();
    }

    /**
     * Tells the AMap SDKs whether the user has accepted the privacy policy (SPUtils "first" set to
     * false by the consent popup); they refuse to work before. The main screen calls it on opening.
     */
    public static void updatePrivacy() {
        // "first" is true until the consent popup sets it false, so a missing key means no
        // consent.
        boolean agreed = !SPUtils.getBoolean("first", true);
        // The AMap SDKs want both privacy calls made before a client is created.
        AMapLocationClient.updatePrivacyShow(sContext, true, true);
        AMapLocationClient.updatePrivacyAgree(sContext, agreed);
        // maps (MapView, offline maps, navi) ask for the same consent
        MapsInitializer.updatePrivacyShow(sContext, true, true);
        MapsInitializer.updatePrivacyAgree(sContext, agreed);
    }

    /**
     * The AMap client, made once the user has accepted the privacy policy; null before that or
     * when the SDK refuses.
     */
    private static AMapLocationClient client() {
        if (sClient == null) {
            // Privacy state is set before the constructor, which throws when consent is missing.
            updatePrivacy();
            try {
                sClient = new AMapLocationClient(sContext);
                sClient.setLocationListener(GDLocationUtil::onLocationChanged);
            } catch (Exception e) {
                // Left null, so a later call tries again, e.g. after the user accepts.
                sClient = null;
            }
        }
        return sClient;
    }

    /**
     * Takes a fix (null or an error code means failure): stores the current region, posts it as
     * "location_refresh", then answers the waiting listeners.
     */
    static void onLocationChanged(AMapLocation location) {
        // Copied and cleared first, so a listener that asks again from its callback waits for the
        // next fix, not this one.
        List<MyLocationListener> waiting = new ArrayList<>(sListeners);
        sListeners.clear();
        // A failure leaves sCurrentRegionInfo unchanged and posts no event.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            for (MyLocationListener listener : waiting) {
                listener.failed();
            }
            return;
        }
        RegionInfo region = regionOf(location);
        sCurrentRegionInfo = region;
        // The event goes out before the waiting listeners are answered.
        EventBus.getDefault().post(region, "location_refresh");
        for (MyLocationListener listener : waiting) {
            listener.result(region);
        }
    }

    /**
     * The region of a fix: its district (or city) from the address data; a fix without address
     * data takes the default area's name and id when within AREA_RADIUS of it, else an empty name.
     */
    private static RegionInfo regionOf(AMapLocation location) {
        RegionInfo region = new RegionInfo();
        region.latitude = location.getLatitude();
        region.longitude = location.getLongitude();
        RegionInfo def = getDefaultRegion();
        // The district is preferred; the city is the fallback.
        String name = !TextUtils.isEmpty(location.getDistrict()) ? location.getDistrict() : location.getCity();
        if (TextUtils.isEmpty(name)) {
            float[] distance = new float[1];
            // Example: a fix 5 km from the default point gets the default name; one 15 km away
            // gets "".
            Location.distanceBetween(region.latitude, region.longitude, def.latitude, def.longitude, distance);
            name = distance[0] <= AREA_RADIUS ? def.areaName : "";
        }
        region.areaName = name;
        // Only a region named like the default area gets its areaId; this method sets none for
        // other regions.
        if (TextUtils.equals(name, def.areaName)) {
            region.areaId = def.areaId;
        }
        // The title falls back from the POI name to the address to the area name, which may be "".
        region.title = !TextUtils.isEmpty(location.getPoiName()) ? location.getPoiName()
                : !TextUtils.isEmpty(location.getAddress()) ? location.getAddress() : name;
        return region;
    }

    /** The region the home screen works in: the saved one, else the default area. */
    public static RegionInfo getRegionInfo() {
        String json = SPUtils.getString(REGION_KEY);
        // An absent or empty entry falls back to the default area.
        RegionInfo saved = TextUtils.isEmpty(json) ? null : GSON.fromJson(json, RegionInfo.class);
        return saved != null ? saved : getDefaultRegion();
    }

    public static void saveRegion(RegionInfo regionInfo) {
        // Null is ignored, so the saved region stays.
        if (regionInfo != null) {
            SPUtils.put(REGION_KEY, GSON.toJson(regionInfo));
        }
    }

    /** The region of the last fix, or null before the first one. */
    public static RegionInfo getmCurrentRegionInfo() {
        return sCurrentRegionInfo;
    }

    /** The app's home area: 南丰县 (area 1 on the server). */
    public static RegionInfo getDefaultRegion() {
        RegionInfo region = new RegionInfo();
        region.areaId = "1";
        region.areaName = "南丰县";
        region.title = "南丰县";
        region.latitude = 27.2180;
        region.longitude = 116.5320;
        return region;
    }

    /** Stops locating and releases the client; pending listeners are dropped. */
    public static void destroy() {
        // Dropped listeners get neither result() nor failed().
        sListeners.clear();
        if (sClient != null) {
            sClient.stopLocation();
            sClient.onDestroy();
            // The next getCurrentLocation builds a new client.
            sClient = null;
        }
    }

    /**
     * AMap POI search within POI_RADIUS m of the point, in the current region's city.
     */
    public static void doSearchQuery(LatLng latLng, final OnSearchListener listener) {
        // An empty keyword searches by type only. The city is the saved region's, not the point's.
        PoiSearch.Query query = new PoiSearch.Query("", POI_TYPES, getRegionInfo().areaName);
        // Only a single page of 10 is asked for.
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(sContext, query);
        // true sorts the results by distance from the point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), POI_RADIUS, true));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                ArrayList<PoiItem> pois = result == null ? null : result.getPois();
                // An error code, a null result and an empty list all go to onSeachFailed.
                if (code == AMapException.CODE_AMAP_SUCCESS && pois != null && !pois.isEmpty()) {
                    listener.onSearch(pois);
                } else {
                    listener.onSeachFailed();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
                // only answers searchPOIIdAsyn, which is not used here
            }
        });
        poiSearch.searchPOIAsyn();
    }
}
