/*
 * Robolectric tests for transfer planning, route details, the address picker and walking
 * navigation. Setup clears the first-run flag, grants coarse location, starts recording the app's
 * AMap web requests, builds MainActivity and gives it a location fix. Tests move between screens
 * by popping started intents and building the matching activities. Picker answers are returned to
 * the form through receiveResult, using the picker/answer/give helpers. AMap's callbacks are
 * invoked directly with results built by tip(), place() and result(), while awaitCall waits until
 * the app has requested the named AMap path.
 */
package com.talnevo.bus.ui.transfer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.talnevo.bus.R;
import com.talnevo.bus.map.MapChoicePointActivity;
import com.talnevo.bus.map.MapWalkRouteActivity;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.LinePlanActivity;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.homepage.TransferFragment;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.SPUtils;
import com.talnevo.bus.utils.map.GDLocationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.talnevo.bus.map.MapScreens.awaitCall;
import static com.talnevo.bus.map.MapScreens.locate;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1–D4: transfer planning, its route details, the address picker and walking navigation. */
public class TransferJobsTest extends ServerTestBase {
    /**
     * Built in start() and used as the launching screen for the route and walk tests.
     */
    private MainActivity main;

    /** Consent given and location allowed; the home tab has a fix at the bus station (汽车站). */
    @Before
    public void start() throws Exception {
        SPUtils.put("first", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Recording starts before MainActivity is built, so its startup requests are captured.
        // stop() ends it after each test.
        recordCalls();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fix that "my location" resolves to: d1 expects latitude 27.205 and d3 expects 南丰县.
        locate(27.205, 116.518);
    }

    @After
    public void stop() {
        stopRecording();
    }

    /** D1: Transfer tab → 线路规划; start = my location, end = a typed place; the pair is kept and searched. */
    @Test
    public void d1PlanBusRoute() {
        // rb_change selects the transfer tab, whose tv_query_navi opens the planner.
        click(main.findViewById(R.id.rb_change));
        click(fragment(main, TransferFragment.class).getView().findViewById(R.id.tv_query_navi));
        LinePlanActivity plan = next(LinePlanActivity.class);

        // The start field asks with request code 0 and the end field with 1.
        SearchAddressActivity picker = picker(plan, R.id.start_address, 0);
        click(picker.findViewById(R.id.lin_location));
        answer(plan, picker);
        picker = picker(plan, R.id.end_address, 1);
        // Typing sends the input-tips request. The test then supplies tips itself through
        // onGetInputtips.
        typeAndAwaitTips(picker, "工业园");
        picker.onGetInputtips(Collections.singletonList(tip("工业园管委会", new LatLonPoint(27.24, 116.56))), AMapException.CODE_AMAP_SUCCESS);
        click(row(picker.findViewById(R.id.recycler_view), 1, 0));
        answer(plan, picker);
        // The start field shows the area name of the fix.
        assertEquals("南丰县", text(plan.findViewById(android.R.id.content), R.id.start_address));
        assertEquals("工业园管委会", text(plan.findViewById(android.R.id.content), R.id.end_address));

        click(plan.findViewById(R.id.query));
        // Querying starts the search with both RegionInfo extras and stores the pair as "start  →
        // end" at the top of the history.
        Intent search = nextScreen();
        RegionInfo from = (RegionInfo) search.getSerializableExtra("start_address");
        RegionInfo to = (RegionInfo) search.getSerializableExtra("end_address");
        assertEquals(27.205, from.latitude, 1e-9);
        assertEquals(116.56, to.longitude, 1e-9);
        assertEquals("南丰县  →  工业园管委会", ((ListView) plan.findViewById(R.id.history_list)).getAdapter().getItem(0));

        Robolectric.buildActivity(RouteBusActivity.class, search).setup();
        awaitCall("/v3/direction/transit/integrated");
        // The real transit request fails here, which the toast's error-code prefix shows.
        assertTrue(awaitToast().startsWith("换乘方案查询失败,错误码:"));

        // A new planner shows the one pair the first one stored. Tapping it searches again with
        // the stored end.
        LinePlanActivity again = Robolectric.buildActivity(LinePlanActivity.class).setup().get();
        ListView history = again.findViewById(R.id.history_list);
        assertEquals(1, history.getAdapter().getCount());
        shadowOf(history).performItemClick(0);
        assertEquals("工业园管委会", ((RegionInfo) nextScreen().getSerializableExtra("end_address")).title);
    }

    /** D2: the planner's answer (a BusPath: walk, bus 1路 past two stops, walk) listed, then shown step by step. */
    @Test
    public void d2RouteDetails() {
        LaunchUtils.launchRount(main, place("汽车站", 27.205, 116.518), place("火车站", 27.232, 116.55));
        RouteBusActivity routes = Robolectric.buildActivity(RouteBusActivity.class, nextScreen()).setup().get();
        // Waits for the toast from the activity's own request before feeding it the built result.
        awaitToast();
        routes.onBusRouteSearched(result(), AMapException.CODE_AMAP_SUCCESS);
        RecyclerView list = routes.findViewById(R.id.recycler_view);
        View option = row(list, 1, 0);
        assertEquals("1路", text(option, R.id.bus_line));
        assertEquals("步行路程:500.0米", text(option, R.id.distance_walk));
        // The 2350 m shows as 2公里350.0米, and 900 s as 15分钟.
        assertEquals("总路程：2公里350.0米", text(option, R.id.distance_total));
        assertEquals("15分钟", text(option, R.id.time));

        click(option);
        Intent shown = nextScreen();
        // The intent is written to a Parcel and read back, so the detail screen reads extras that
        // went through their Parcelable code.
        Parcel parcel = Parcel.obtain();
        shown.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RouteBusDetailActivity detail = Robolectric.buildActivity(RouteBusDetailActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        View screen = detail.findViewById(android.R.id.content);
        assertEquals("汽车站  →  火车站", text(screen, R.id.route_address));
        assertEquals("15分钟  |  步行500米  |  乘车2350米", text(screen, R.id.route_summary));
        LinearLayout steps = detail.findViewById(R.id.route_steps);
        // Three children, one per step: walk, bus, walk.
        assertEquals(3, steps.getChildCount());
        // 300 m over 240 s reads 约4分钟. The last walk, 150 s, reads 约2分钟, so partial minutes are
        // dropped.
        assertEquals("步行300米，约4分钟", ((TextView) steps.getChildAt(0)).getText().toString());
        View bus = steps.getChildAt(1);
        assertEquals("1路(汽车站--工业园)", text(bus, R.id.bus_name));
        assertEquals("人民医院", text(bus, R.id.start_station_name));
        assertEquals("火车站", text(bus, R.id.end_station_name));
        // passStationNum 2 gives 途径2站. Tapping expands the two pass stations, one per line.
        assertEquals("途径2站", text(bus, R.id.way_station));
        click(bus.findViewById(R.id.way_station));
        assertEquals(2, ((TextView) bus.findViewById(R.id.expandable_text)).getMaxLines());
        assertEquals("县政府\n中心广场", text(bus, R.id.expandable_text));
        assertEquals("步行200米，约2分钟", ((TextView) steps.getChildAt(2)).getText().toString());
    }

    /** D3: the address picker — my location, typed tips and a point on the map, each asked of AMap as typed or shown. */
    @Test
    public void d3PickAddressThreeWays() {
        LinePlanActivity plan = Robolectric.buildActivity(LinePlanActivity.class).setup().get();
        SearchAddressActivity picker = picker(plan, R.id.start_address, 0);
        // Opening the picker sends a reverse-geocode request.
        awaitCall("/v3/geocode/regeo");
        click(picker.findViewById(R.id.lin_location));
        RegionInfo mine = answer(plan, picker);
        assertEquals("南丰县", mine.areaName);
        assertEquals(116.518, mine.longitude, 1e-9);

        picker = picker(plan, R.id.end_address, 1);
        RecyclerView tips = typeAndAwaitTips(picker, "县政府");
        // The real tips request failed, so the list is still empty.
        assertEquals(0, tips.getAdapter().getItemCount());
        // The first tip has no position. The second has one.
        picker.onGetInputtips(Arrays.asList(tip("县政府公交站", null), tip("县政府", new LatLonPoint(27.218, 116.532))), AMapException.CODE_AMAP_SUCCESS);
        click(row(tips, 2, 0));
        // A tip the picker cannot resolve gets a toast, and the picker stays open.
        assertEquals("该地点信息有误,无法查询!", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        click(picker.findViewById(R.id.lin_map));
        ShadowActivity.IntentForResult onMap = shadowOf(picker).getNextStartedActivityForResult();
        MapChoicePointActivity map = Robolectric.buildActivity(MapChoicePointActivity.class, onMap.intent).setup().get();
        // The POI panel starts hidden and stays hidden after the camera move, because the nearby
        // search brings nothing back here.
        assertEquals(View.GONE, map.findViewById(R.id.poi_layout).getVisibility());
        map.onCameraChangeFinish(new CameraPosition(new LatLng(27.221, 116.536), 17, 0, 0));
        awaitCall("/v3/place/around");
        assertEquals(View.GONE, map.findViewById(R.id.poi_layout).getVisibility());
        // A cancelled map result leaves the picker open. An OK result with a place finishes it,
        // and answer() passes the place on.
        shadowOf(picker).receiveResult(onMap.intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        shadowOf(picker).receiveResult(onMap.intent, Activity.RESULT_OK, new Intent().putExtra("search_address", place("步行街", 27.221, 116.536)));
        assertEquals("步行街", answer(plan, picker).title);
        assertEquals("步行街", text(plan.findViewById(android.R.id.content), R.id.end_address));
    }

    /** D4: walking navigation (the line map's walk button opens it) hands both points to AMap's navi engine. */
    @Test
    public void d4WalkingNavigation() {
        LaunchUtils.launchWalkRoute(main, new LatLonPoint(27.205, 116.518), new LatLonPoint(27.21, 116.525));
        MapWalkRouteActivity walk = next(MapWalkRouteActivity.class);
        assertEquals("步行导航", text(walk.findViewById(android.R.id.content), R.id.head_title));
        // The engine answers its init on a device; its native library isn't loaded in this JVM.
        walk.onInitNaviSuccess();
        assertFalse(walk.isFinishing());

        // With a null start, the screen toasts and finishes.
        LaunchUtils.launchWalkRoute(main, null, new LatLonPoint(27.21, 116.525));
        walk = next(MapWalkRouteActivity.class);
        assertEquals("步行数据异常", ShadowToast.getTextOfLatestToast());
        assertTrue(walk.isFinishing());
    }

    /** The planner's rules: both points needed, a repeated pair moves to the front, clearing. */
    @Test
    public void planRules() {
        LinePlanActivity plan = Robolectric.buildActivity(LinePlanActivity.class).setup().get();
        click(plan.findViewById(R.id.query));
        // Querying without a start, and then without an end, is refused by toast in that order.
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
        // give() delivers a place without building the picker.
        give(plan, R.id.start_address, place("汽车站", 27.205, 116.518));
        click(plan.findViewById(R.id.query));
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
        give(plan, R.id.end_address, place("火车站", 27.232, 116.55));
        click(plan.findViewById(R.id.query));
        give(plan, R.id.start_address, place("火车站", 27.232, 116.55));
        give(plan, R.id.end_address, place("汽车站", 27.205, 116.518));
        // The reversed pair counts as a separate entry. Repeating the first pair moves it to the
        // front, so the history holds 2, with 汽车站 → 火车站 first.
        click(plan.findViewById(R.id.query));
        give(plan, R.id.start_address, place("汽车站", 27.205, 116.518));
        give(plan, R.id.end_address, place("火车站", 27.232, 116.55));
        click(plan.findViewById(R.id.query));
        ListView history = plan.findViewById(R.id.history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("汽车站  →  火车站", history.getAdapter().getItem(0));
        click(plan.findViewById(R.id.clear_history));
        assertEquals(View.GONE, plan.findViewById(R.id.history_layout).getVisibility());
        // Clearing hides the history and removes the stored key.
        assertNull(SPUtils.getString("line_history_key"));
    }

    /** The picker before any fix (a new process): my location isn't known. */
    @Test
    public void pickerWithoutFix() {
        // After init, the fix given in start() is not available to the picker, so "my location"
        // fails with a toast and the picker stays open.
        GDLocationUtil.init(RuntimeEnvironment.getApplication());
        SearchAddressActivity picker = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        click(picker.findViewById(R.id.lin_location));
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** Types into the picker and waits for AMap's tips to answer (here: its network error, no tips). */
    private static RecyclerView typeAndAwaitTips(SearchAddressActivity picker, String text) {
        RecyclerView tips = picker.findViewById(R.id.recycler_view);
        // A one-element array lets the anonymous observer change the count.
        int[] answers = {0};
        // Registered before typing, so the adapter change that follows the tips request is
        // counted. Waiting for exactly one change means the answer has been applied.
        tips.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        ((EditText) picker.findViewById(R.id.search_address)).setText(text);
        awaitCall("/v3/assistant/inputtips");
        await(() -> answers[0] == 1);
        return tips;
    }

    private static SearchAddressActivity picker(Activity form, int field, int code) {
        // Clicking the field starts the picker for a result. The request code tells which field
        // asked.
        click(form.findViewById(field));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(code, asked.requestCode);
        return Robolectric.buildActivity(SearchAddressActivity.class, asked.intent).setup().get();
    }

    /** Hands the picker's answer back to the form that asked, as the system does when it finishes. */
    private static RegionInfo answer(Activity form, Activity picker) {
        // The picker must already have finished with its result set.
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        // An intent naming SearchAddressActivity lets Robolectric match the result to the form's
        // pending request for that screen.
        shadowOf(form).receiveResult(new Intent(form, SearchAddressActivity.class), shadowOf(picker).getResultCode(), data);
        return (RegionInfo) data.getSerializableExtra("search_address");
    }

    private static void give(Activity form, int field, RegionInfo place) {
        // The click makes the form start its picker request, so the result delivered next has a
        // request to answer.
        click(form.findViewById(field));
        shadowOf(form).receiveResult(new Intent(form, SearchAddressActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("search_address", place));
    }

    private static RegionInfo place(String name, double latitude, double longitude) {
        RegionInfo place = new RegionInfo();
        // Title and area name are the same, so either can be checked against the name.
        place.title = name;
        place.areaName = name;
        place.latitude = latitude;
        place.longitude = longitude;
        return place;
    }

    private static Tip tip(String name, LatLonPoint point) {
        Tip tip = new Tip();
        tip.setName(name);
        // The point may be null, which d3 uses for a tip the picker cannot resolve.
        tip.setPostion(point);
        return tip;
    }

    /** As AMap's transit planner answers: walk 300 m, 1路 from 人民医院 past 县政府 and 中心广场 to 火车站, walk 200 m. */
    private static BusRouteResult result() {
        BusStep first = new BusStep();
        first.setWalk(walk(300, 240, new LatLonPoint(27.205, 116.518), new LatLonPoint(27.21, 116.525)));
        RouteBusLineItem line = new RouteBusLineItem();
        line.setBusLineName("1路(汽车站--工业园)");
        line.setDepartureBusStation(station("人民医院"));
        line.setArrivalBusStation(station("火车站"));
        // Matches the two stations passed below.
        line.setPassStationNum(2);
        line.setPassStations(Arrays.asList(station("县政府"), station("中心广场")));
        first.setBusLines(Collections.singletonList(line));
        BusStep last = new BusStep();
        last.setWalk(walk(200, 150, new LatLonPoint(27.232, 116.55), new LatLonPoint(27.233, 116.552)));
        BusPath path = new BusPath();
        path.setSteps(Arrays.asList(first, last));
        // 300 m + 200 m of walking = 500. 900 s = 15 minutes.
        path.setWalkDistance(500);
        path.setBusDistance(2350);
        path.setDuration(900);
        BusRouteResult result = new BusRouteResult();
        result.setPaths(Collections.singletonList(path));
        return result;
    }

    private static RouteBusWalkItem walk(float distance, long seconds, LatLonPoint origin, LatLonPoint destination) {
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.setDistance(distance);
        // Duration in seconds: 240 reads as 约4分钟 on the detail screen.
        walk.setDuration(seconds);
        walk.setOrigin(origin);
        walk.setDestination(destination);
        return walk;
    }

    private static BusStationItem station(String name) {
        BusStationItem station = new BusStationItem();
        // Only the name is set, since the screens here show only station names.
        station.setBusStationName(name);
        return station;
    }
}
