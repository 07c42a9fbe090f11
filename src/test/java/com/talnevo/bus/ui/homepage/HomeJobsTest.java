/*
 * Tests the home tab's nearby-arrivals list, weather, date and banner on a phone-sized screen.
 * openHomeAndGrantLocation answers the tab's location request, which it sends as an activity
 * result carrying the permission names. gpsFix then feeds GPS fixes through the shadow
 * LocationManager until GDLocationUtil holds a current region, and waits for the list adapter to
 * change twice. The tests check the list rows and the intent a row starts, pull to refresh, the
 * home county kept for a far fix, the loading dialog closed when the screen is destroyed, and the
 * banner pages.
 */
package com.talnevo.bus.ui.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.jude.rollviewpager.RollPagerView;
import com.talnevo.bus.R;
import com.talnevo.bus.model.StationInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.WebViewActivity;
import com.talnevo.bus.ui.real.RealBusInfoActivity;
import com.talnevo.bus.utils.SPUtils;
import com.talnevo.bus.utils.Utils;
import com.talnevo.bus.utils.map.GDLocationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.talnevo.bus.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * B1 nearby arrivals and B9 weather, date and banner on the home tab, located by the AMap SDK in
 * GPS mode from Android's LocationManager, on a phone-sized screen (the default one leaves the
 * list no room under the banner).
 */
@Config(qualifiers = "w360dp-h740dp")
public class HomeJobsTest extends ServerTestBase {
    /**
     * The extra keys of Android's permission-request intent, used here to read the names asked for
     * and to send back the grant results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private RecyclerView rows;

    /** The main screen after consent; the home tab asks for location, the user grants it. */
    private void openHomeAndGrantLocation() {
        SPUtils.put("first", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows = main.findViewById(R.id.recycler_view);
        // The home tab's permission request appears as an activity started for a result.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ask.getStringArrayExtra(NAMES));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The answer carries the same names together with one PERMISSION_GRANTED result for the
        // single permission.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(NAMES, ask.getStringArrayExtra(NAMES))
                .putExtra(RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    /** A GPS fix (WGS84) through LocationManager to the AMap client the home tab started. */
    private void gpsFix(double latitude, double longitude) {
        // a fix asks for the nearby rows twice (its location_refresh, then the waiting listener)
        int[] answers = {0};
        // Counts each full change of the list, so the wait below knows when both nearby answers
        // have arrived.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fix can only be delivered once the AMap client has registered its GPS listener.
        await(() -> !shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        // AMap passes on at most one fix per interval (5 s of the device clock)
        for (int i = 0; i < 5 && GDLocationUtil.getmCurrentRegionInfo() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Fresh timestamps keep the fix from looking older than the clock that was just
            // advanced.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            // Runs the main looper for up to a second of wall time, waiting for the region to be
            // set.
            long end = System.currentTimeMillis() + 1000;
            while (GDLocationUtil.getmCurrentRegionInfo() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        await(() -> answers[0] >= 2 && rows.getAdapter().getItemCount() > 0); // both, so none lands after a later step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
    }

    @Test
    public void b1NearbyArrivalsForTheGpsPointAndPullToRefresh() {
        openHomeAndGrantLocation();
        gpsFix(27.240, 116.560); // at 工业园

        assertEquals("南丰县", GDLocationUtil.getRegionInfo().areaName);
        assertEquals(27.24, GDLocationUtil.getRegionInfo().latitude, 0.01);
        List<String> near = new ArrayList<>();
        for (StationInfo row : ((RealBusFragment.SiteListAdapter) rows.getAdapter()).getDatas()) near.add(row.stationName);
        // The seven nearby rows, in order, for the fix at 工业园; a station that serves several lines
        // appears once per line.
        assertEquals(Arrays.asList("工业园", "火车站", "中心广场", "中心广场", "中心广场", "新城小区", "新城小区"), near);
        View first = rows.getChildAt(0);
        assertEquals("3路", text(first, R.id.bus_name));
        assertEquals("开往汽车站", text(first, R.id.to_name));
        assertEquals("附近站点:工业园", text(first, R.id.station_name));
        assertEquals("暂无车辆", text(first, R.id.label)); // no bus comes before a first stop

        first.performClick();
        Intent line = shadowOf(app).getNextStartedActivity();
        assertEquals(RealBusInfoActivity.class.getName(), line.getComponent().getClassName());
        // The intent carries the row's line, its direction type and the station name.
        assertEquals(3, line.getIntExtra("line_id", 0));
        assertEquals(2, line.getIntExtra("ud_type", 0));
        assertEquals("工业园", line.getStringExtra("station_name"));

        // pull to refresh: the rows come again and the spinner stops
        ((RealBusFragment.SiteListAdapter) rows.getAdapter()).clear();
        // The rows are cleared first, so the wait below only passes once the refresh has filled
        // them again.
        pullDown(main.findViewById(R.id.refresh_layout));
        await(() -> rows.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A translation back to 0 shows that the list has returned and the refresh spinner has
        // stopped.
        assertEquals(0, rows.getTranslationY(), 0.1);
    }

    @Test
    public void farFixKeepsTheHomeCountyForTheNearbyCall() {
        openHomeAndGrantLocation();
        gpsFix(27.569, 116.637); // 南城县, some 40 km away

        // For a fix some 40 km away the region keeps the home county's latitude, while the current
        // region's areaName stays empty.
        assertEquals(27.218, GDLocationUtil.getRegionInfo().latitude, 1e-9);
        assertEquals("", GDLocationUtil.getmCurrentRegionInfo().areaName);
        assertEquals("附近站点:县政府", text(rows.getChildAt(0), R.id.station_name));
        // No toast means the nearby call sent with the home county was accepted.
        assertNull(ShadowToast.getTextOfLatestToast()); // the signed call was accepted
    }

    @Test
    public void leavingBeforeTheFirstAnswerClosesTheHomeTabsLoadingDialog() {
        SPUtils.put("first", false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog right after setup is the tab's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog(); // 加载中..., shown as the tab starts
        // The screen is destroyed before the first answer arrives, and the dialog must still end
        // up closed.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    /** Drags the list down by three header heights and lets go. */
    static void pullDown(MaterialRefreshLayout layout) {
        float density = layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Ten moves of 50 dp each take the finger 500 dp down from y=10 before it is lifted at
        // that point.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 10 + i * 50 * density, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 10 + 500 * density, 0));
        // Idling lets the layout run the refresh that the release set off.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void b9WeatherDateAndBannerOpeningItsPage() {
        openHomeAndGrantLocation();
        // The day and date are compared with Utils' own output, so the test does not depend on the
        // current date.
        assertEquals(Utils.getDay(), ((TextView) main.findViewById(R.id.tv_day)).getText().toString());
        assertEquals(Utils.getDate(), ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        await(() -> main.findViewById(R.id.ll_bottom_weather).getVisibility() == View.VISIBLE);
        assertEquals("23℃", ((TextView) main.findViewById(R.id.tv_now)).getText().toString());
        assertEquals("18℃~26℃", ((TextView) main.findViewById(R.id.tv_day_temp)).getText().toString());
        assertEquals("东南风2级  pm35", ((TextView) main.findViewById(R.id.tv_day_intrudoce)).getText().toString());
        assertEquals("多云", ((TextView) main.findViewById(R.id.tv_day_status)).getText().toString());

        // The banner is awaited only after a GPS fix.
        gpsFix(27.218, 116.532);
        RollPagerView banner = main.findViewById(R.id.viewpager);
        ViewPager pages = banner.getViewPager();
        await(() -> banner.getVisibility() == View.VISIBLE && pages.getChildCount() > 1);
        // Kept as a set, so a title opened from more than one page counts once.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("file:///android_asset/index.html", page.getStringExtra("key_url"));
            opened.add(page.getStringExtra("key_title"));
        }
        assertEquals(new HashSet<>(Arrays.asList("定制公交开通啦", "电子票乘车指南")), opened);
    }
}
