/*
 * Covers the made tab's schedules, one schedule's detail, its line map, and signing up for a
 * recruiting line. @Before starts MainActivity past the first-run flag, with coarse location
 * granted and map calls recorded. A test logs in only where it needs a session. schedule() selects
 * a tab of CustomFragment and reads its first row, and detail() opens that row and waits for it to
 * load. The other tests build on these two helpers and check screen texts, started intents,
 * recorded AMap calls, and server state, including error answers forced with StubServer.failPath.
 */
package com.talnevo.bus.ui.custom.activity;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.map.MapLineActivity;
import com.talnevo.bus.map.MapWalkRouteActivity;
import com.talnevo.bus.model.CollectionInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.LoginActivity;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.custom.fragment.NewRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.OpenRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.RecommendRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.ScheduleFragment;
import com.talnevo.bus.ui.homepage.CustomFragment;
import com.talnevo.bus.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.talnevo.bus.map.MapScreens.awaitCall;
import static com.talnevo.bus.map.MapScreens.locate;
import static com.talnevo.bus.map.MapScreens.onMap;
import static com.talnevo.bus.map.MapScreens.recordCalls;
import static com.talnevo.bus.map.MapScreens.stopRecording;
import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.fragment;
import static com.talnevo.bus.ui.Screens.next;
import static com.talnevo.bus.ui.Screens.nextScreen;
import static com.talnevo.bus.ui.Screens.row;
import static com.talnevo.bus.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1–E4: the made tab's schedules, a schedule's detail and map, and signing up for a recruiting one. */
public class ScheduleJobsTest extends ServerTestBase {
    private MainActivity main;

    @Before
    public void start() {
        // With "first" false the app starts on the main screen, as the home tests also do before
        // reaching it.
        SPUtils.put("first", false);
        // Location is granted before the activity is built, so the home tab that starts with it
        // finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Recording starts before the activity is built so calls made during creation are
        // captured; @After stops it.
        recordCalls();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_made));
    }

    @After
    public void stop() {
        stopRecording();
    }

    /** E1: 新线招募 / 已开线路 / 推荐线路 list the schedules of categories 1, 2 and 3. */
    @Test
    public void e1SchedulesByCategory() {
        // Each string joins the first row's views in the order schedule() reads them: times, end
        // stations, line name, price, stops.
        assertEquals("07:00 07:45 汽车站 工业园 汽车站—工业园 ￥5.0 汽车站-县政府-火车站-工业园", schedule(0, NewRecruitFragment.class));
        assertEquals("06:50 07:20 新城小区 第一中学 新城小区—第一中学 ￥4.0 新城小区-体育馆-县政府-第一中学", schedule(1, OpenRecruitFragment.class));
        assertEquals("08:00 08:30 滨江公园 火车站 滨江公园—火车站 ￥6.0 滨江公园-步行街-火车站", schedule(2, RecommendRecruitFragment.class));
        click(row(fragment(main, OpenRecruitFragment.class).mRecyclerView, 1, 0).findViewById(R.id.layout));
        // Opening the open-lines row starts the detail with schedule_id 2.
        assertEquals(2, nextScreen().getIntExtra("schedule_id", 0));
    }

    /** E2: an open schedule's detail with its stops; once its last ticket is sold it shows 售完 and no buy button. */
    @Test
    public void e2ScheduleDetail() throws Exception {
        ScheduleDetailActivity detail = detail(1, OpenRecruitFragment.class);
        View screen = detail.findViewById(android.R.id.content);
        assertEquals("新城小区—第一中学", text(screen, R.id.route_name));
        assertEquals("全程3.3公里，约30分钟", text(screen, R.id.route_mileage));
        assertEquals("日票¥4.0，月票¥80.0", text(screen, R.id.route_price));
        assertEquals("周一至周五", text(screen, R.id.cycle));
        assertEquals("有票", text(screen, R.id.is_can_buy));
        RecyclerView stops = detail.findViewById(R.id.recycler_view);
        // The fourth of four stops is 第一中学 at 07:20, the line's end time.
        assertEquals("第一中学 07:20", text(row(stops, 4, 3), R.id.station_name) + " " + text(row(stops, 4, 3), R.id.time));

        login();
        // Logged in, a ticket is ordered straight from the server; this is expected to take the
        // recommended schedule's last ticket, so its detail then shows 售完.
        assertEquals("00", Api.getInstance().service.getTickekOrderId(3, 11, 6, 0).execute().body().responseCode);
        detail = detail(2, RecommendRecruitFragment.class);
        assertEquals("售完", text(detail.findViewById(android.R.id.content), R.id.is_can_buy));
        // With nothing left to sell the buy button is hidden, not just disabled.
        assertEquals(View.GONE, detail.findViewById(R.id.buy).getVisibility());
    }

    /** E3: a stop of the detail opens the line map: its stops on the map, the route asked of AMap, favourite, walk there. */
    @Test
    public void e3LineOnMap() throws Exception {
        login();
        ScheduleDetailActivity detail = detail(1, OpenRecruitFragment.class);
        // Tapping the second stop, 体育馆, opens the map from that stop on, so three markers remain:
        // 体育馆, 县政府 and 第一中学.
        click(row(detail.findViewById(R.id.recycler_view), 4, 1).findViewById(R.id.layout));
        MapLineActivity map = next(MapLineActivity.class);
        View screen = map.findViewById(android.R.id.content);
        assertEquals("班线地图", text(screen, R.id.head_title));
        assertEquals("06:50 07:20 新城小区 第一中学 30分钟 3.3公里", text(screen, R.id.start_time) + " " + text(screen, R.id.end_time) + " "
                + text(screen, R.id.start_station_name) + " " + text(screen, R.id.end_station_name) + " "
                + text(screen, R.id.time) + " " + text(screen, R.id.distance));
        AMap amap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        List<Marker> stops = onMap(amap, Marker.class);
        assertEquals("体育馆, 县政府, 第一中学 from the tapped stop on", 3, stops.size());
        // Waits until the recorded calls include AMap's driving-direction request for the route.
        awaitCall("/v3/direction/driving");

        assertEquals("未收藏", text(screen, R.id.collect));
        // The label changes only after the server answers, so the toast is awaited before reading
        // it.
        click(map.findViewById(R.id.collect));
        awaitToast();
        assertEquals("已收藏", text(screen, R.id.collect));
        // The favourite is checked on the server as well as on the label.
        List<CollectionInfo> favourites = Api.getInstance().service.collectionList(1, 10).execute().body().responseData;
        assertEquals("定制2号线", favourites.get(0).lineName);

        Marker stop = null;
        for (Marker m : stops) if ("县政府".equals(m.getTitle())) stop = m;
        // The info window comes from the adapter installed on the map, built for the 县政府 marker.
        View window = onMap(amap, AMap.InfoWindowAdapter.class).get(0).getInfoWindow(stop);
        assertEquals("县政府广场南侧", text(window, R.id.address));
        click(window.findViewById(R.id.walk_route));
        // With no location yet, the walk tap only toasts 定位中。。。 and starts nothing; after locate()
        // a second tap opens the walk route.
        assertEquals("定位中。。。", ShadowToast.getTextOfLatestToast());
        locate(27.226, 116.527);
        click(window.findViewById(R.id.walk_route));
        Intent walk = nextScreen();
        assertEquals(MapWalkRouteActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(27.226, ((LatLonPoint) walk.getParcelableExtra("latlng_start")).getLatitude(), 1e-9);
        // The walk runs from the located point to the marker's own position.
        assertEquals(stop.getPosition().latitude, ((LatLonPoint) walk.getParcelableExtra("latlng_end")).getLatitude(), 1e-9);
    }

    /** E4: 我要报名 on a recruiting schedule: logged out it opens login first; logged in the server signs up once. */
    @Test
    public void e4SignUp() throws Exception {
        ScheduleDetailActivity detail = detail(0, NewRecruitFragment.class);
        // A recruiting schedule has no tickets, and its button reads 我要报名.
        assertEquals("无票", text(detail.findViewById(android.R.id.content), R.id.is_can_buy));
        assertEquals("我要报名", text(detail.findViewById(android.R.id.content), R.id.buy));
        // Logged out, the button opens LoginActivity instead of signing up.
        click(detail.findViewById(R.id.buy));
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        click(login.findViewById(R.id.login_submit));
        assertEquals("登录成功", awaitToast());
        // A successful login returns to MainActivity, so the detail has to be opened again
        // afterwards.
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());

        detail = detail(0, NewRecruitFragment.class);
        ShadowToast.reset();
        click(detail.findViewById(R.id.buy));
        assertEquals("报名成功", awaitToast());
        ShadowToast.reset();
        click(detail.findViewById(R.id.buy));
        // The second sign-up is refused by the server, so a user signs up once.
        assertEquals("您已报名该线路", awaitToast());
    }

    /** A logged-out favourite asks for login and changes nothing. */
    @Test
    public void favouriteNeedsLogin() {
        ScheduleDetailActivity detail = detail(1, OpenRecruitFragment.class);
        click(row(detail.findViewById(R.id.recycler_view), 4, 0).findViewById(R.id.layout));
        MapLineActivity map = next(MapLineActivity.class);
        click(map.findViewById(R.id.collect));
        // A one-element array lets the lambda keep the intent it found.
        Intent[] login = {null};
        await(() -> (login[0] = nextScreen()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // The default of true makes a missing extra fail, so the check proves the extra is present
        // and false.
        assertFalse(login[0].getBooleanExtra("is_go_main", true));
        assertEquals("未收藏", text(map.findViewById(android.R.id.content), R.id.collect));
    }

    /** A favourite answered with an HTTP error shows its status and changes nothing. */
    @Test
    public void favouriteHttpErrorIsShown() {
        ScheduleDetailActivity detail = detail(1, OpenRecruitFragment.class);
        click(row(detail.findViewById(R.id.recycler_view), 4, 0).findViewById(R.id.layout));
        MapLineActivity map = next(MapLineActivity.class);
        // Every call on api/MemFavorite now answers 500, and the toast shows the HTTP reason
        // phrase.
        StubServer.failPath("api/MemFavorite", 500);
        click(map.findViewById(R.id.collect));
        assertEquals("Internal Server Error", awaitToast());
        assertEquals("未收藏", text(map.findViewById(android.R.id.content), R.id.collect));
    }

    /** The made tab's page at the tab index, its first row as shown. */
    private String schedule(int tab, Class<? extends ScheduleFragment> page) {
        ((TabLayout) fragment(main, CustomFragment.class).getView().findViewById(R.id.tablayout)).getTabAt(tab).select();
        // Waits for a single row on the page and takes it.
        View row = row(fragment(main, page).mRecyclerView, 1, 0);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.start_time, R.id.end_time, R.id.start_station, R.id.end_station, R.id.line_name,
                R.id.line_price, R.id.station_name}) {
            // Joins the texts with single spaces and nothing before the first one.
            shown.append(shown.length() == 0 ? "" : " ").append(text(row, id));
        }
        return shown.toString();
    }

    /** Taps the schedule of the made tab's page and opens its detail once loaded. */
    private ScheduleDetailActivity detail(int tab, Class<? extends ScheduleFragment> page) {
        // Selecting the tab first makes sure the page's list is loaded before its row is tapped.
        schedule(tab, page);
        click(row(fragment(main, page).mRecyclerView, 1, 0).findViewById(R.id.layout));
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        await(() -> detail.mDetail != null);
        return detail;
    }
}
