/*
 * Robolectric tests of line search, the all-lines list, a line's real-time screen, its map,
 * favourites and the get-off and boarding alerts, run against a stub server whose vehicle clock
 * the tests set. Each test moves the buses with placeLine1, opens screens through LaunchUtils from
 * a bare host activity and builds whatever activity the app then started with next(). List rows
 * are read with rows(), which first waits for the adapter to hold the expected count. Periodic
 * refreshes are driven by advancing the main looper ten seconds. The helpers await, login and
 * awaitToast are inherited from ServerTestBase.
 */
package com.talnevo.bus.ui.real;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.Marker;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.map.MapBusLineActivity;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.AllBusListActivity;
import com.talnevo.bus.ui.LoginActivity;
import com.talnevo.bus.ui.mine.CollectionActivity;
import com.talnevo.bus.ui.real.adapter.SameStationAdapter;
import com.talnevo.bus.ui.real.model.LineBean;
import com.talnevo.bus.utils.LaunchUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * B2–B8: line search, all lines, a line in real time, on the map, favourites and the get-off and
 * boarding alerts. The vehicles of line 1 (汽车站 人民医院 县政府 步行街 中心广场 火车站, 120 s a
 * stop) are placed by the stub server's vehicle clock: at stop p of its round trip, bus 赣F10101
 * is between up stations floor(p) and floor(p)+1, 赣F10102 is 10/3 stops ahead of it.
 */
public class RealBusJobsTest extends ServerTestBase {
    /**
     * The shadow of this application records every activity start, which next() and the intent
     * checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the LaunchUtils calls start from. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    static void placeLine1(double p) {
        StubServer.setVehicleTime((long) (p * 120000));
    }

    /** Builds the activity the last startActivity asked for. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next() {
        // getNextStartedActivity removes the intent from the recorded queue, so each started
        // intent is built at most once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The intent is passed to the builder so its extras reach onCreate, and setup runs the
            // activity through create, start and resume.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The texts of view id in the laid-out rows, once there are n of them. */
    static List<String> rows(RecyclerView list, int n, int id) {
        // Waiting for exactly n items keeps a list that still shows an older count from being
        // read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame lays them out
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, in their on-screen order from the top, and the view
        // with the given id must be a TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** RealBusInfoActivity for line 1 as the home rows open it, once loaded. */
    RealBusInfoActivity line1(String station) {
        // The caller's station becomes the chosen station on the line screen, and an empty string
        // means none.
        LaunchUtils.launchRealBusInfo(host, 1, station, 1);
        RealBusInfoActivity line = next();
        // The start station name stays empty until the line's data has arrived, so a non-empty
        // name means the screen is loaded.
        await(() -> text(line, R.id.start_station_name).length() > 0);
        return line;
    }

    /** Ten seconds on: the screen's periodic refresh asks the server again. */
    static void tenSeconds() {
        // idleFor runs every task posted to the main looper whose time falls within the next ten
        // seconds, including a periodic reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void b2SearchAsYouTypeWithHistoryKeptAndCleared() {
        LaunchUtils.launchSearchBusList(host);
        SearchBusListActivity search = next();
        RecyclerView results = search.findViewById(R.id.recycler_view_search);
        RecyclerView history = search.findViewById(R.id.recycler_view_history);
        EditText box = search.findViewById(R.id.search_bus);
        box.setText("3");
        assertEquals(Collections.singletonList("3路"), rows(results, 1, R.id.station_name));
        // Opening a result launches the line screen with an empty station name, as the next two
        // assertions check.
        results.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("line_id", 0));
        assertEquals("", opened.getStringExtra("station_name"));
        // An emptied box hides the results list.
        box.setText("");
        assertEquals(View.GONE, results.getVisibility());
        box.setText("站");
        assertEquals(Arrays.asList("1路", "3路"), rows(results, 2, R.id.station_name));
        // The tap on 1路 puts it in the history ahead of 3路, which was tapped earlier, so the
        // newest entry is listed first.
        results.getChildAt(0).performClick();
        assertEquals(Arrays.asList("1路", "3路"), rows(history, 2, R.id.station_name));

        // A fresh search screen still lists both lines, so the history outlives the screen that
        // wrote it.
        search = reopenSearch();
        history = search.findViewById(R.id.recycler_view_history);
        assertEquals(Arrays.asList("1路", "3路"), rows(history, 2, R.id.station_name));
        click(search.findViewById(R.id.clear_history));
        assertEquals(0, history.getAdapter().getItemCount());
        results = search.findViewById(R.id.recycler_view_search);
        ((EditText) search.findViewById(R.id.search_bus)).setText("2");
        // Called only to wait until the single result row for "2" is laid out before tapping it.
        rows(results, 1, R.id.station_name);
        results.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("2路"), rows(history, 1, R.id.station_name));
    }

    /** The box cleared before the reply for its old text lands: that reply brings no list back. */
    @Test
    public void b2AReplyForClearedTextIsDropped() {
        SearchBusListActivity search = reopenSearch();
        RecyclerView results = search.findViewById(R.id.recycler_view_search);
        ((EditText) search.findViewById(R.id.search_bus)).setText("站");
        ((EditText) search.findViewById(R.id.search_bus)).setText("");
        // The wait spins on await so the reply for "站" has time to arrive after the box was
        // cleared.
        long landed = System.currentTimeMillis() + 1000; // the stub server answers well within it
        await(() -> System.currentTimeMillis() > landed);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /** Opens the search screen again, as the home tab does. */
    SearchBusListActivity reopenSearch() {
        LaunchUtils.launchSearchBusList(host);
        return next();
    }

    @Test
    public void b3AllLinesOpenALineAndEnterTheHistory() {
        // Built directly, without an intent, as no extras are needed.
        AllBusListActivity all = Robolectric.buildActivity(AllBusListActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler_view_search);
        assertEquals(Arrays.asList("1路", "2路", "3路"), rows(list, 3, R.id.station_name));
        // Row 1 is 2路; it opens in ud_type 1.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RealBusInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("line_id", 0));
        assertEquals(1, opened.getIntExtra("ud_type", 0));
        // Opening a line from the all-lines list also writes it to the search history that the
        // search screen shows.
        SearchBusListActivity search = reopenSearch();
        assertEquals(Collections.singletonList("2路"), rows(search.findViewById(R.id.recycler_view_history), 1, R.id.station_name));
    }

    @Test
    public void b4LineInRealTimeBothDirectionsStationsOtherLinesAndRefresh() {
        // At p = 0.5, 赣F10101 is between 汽车站 and 人民医院, so for 县政府 the screen reports one stop to
        // go.
        placeLine1(0.5);
        RealBusInfoActivity line = line1("县政府");
        assertEquals("1路", text(line, R.id.head_title));
        assertEquals("汽车站", text(line, R.id.start_station_name));
        assertEquals("火车站", text(line, R.id.end_station_name));
        assertEquals("首班:06:30", text(line, R.id.start_time));
        assertEquals("末班:20:00", text(line, R.id.end_time));
        assertEquals("最近一辆车:1站后到达!", text(line, R.id.station_count));
        RecyclerView strip = line.findViewById(R.id.recycler_station);
        assertEquals(Arrays.asList("汽车站", "人民医院", "县政府", "步行街", "中心广场", "火车站"), rows(strip, 6, R.id.site_name));
        // The strip marks the chosen station: row 2 is 县政府.
        assertTrue(((android.widget.Checkable) strip.getChildAt(2).findViewById(R.id.site_name)).isChecked());
        RecyclerView others = line.findViewById(R.id.recycler_same_station);
        assertEquals(Collections.singletonList("2路"), rows(others, 1, R.id.line_name));
        assertEquals("下一站体育馆", text(others.getChildAt(0), R.id.next_station_name));
        assertEquals("车辆到站:1", text(others.getChildAt(0), R.id.site_count));

        // At p = 1.5 the bus is between 人民医院 and 县政府, which the screen shows as 即将到站 once
        // refreshed.
        placeLine1(1.5);
        // Kept to compare by reference: the wait below ends only when the refresh replaces the
        // adapter's list object.
        List<LineBean> before = ((SameStationAdapter) others.getAdapter()).getDatas();
        click(line.findViewById(R.id.refresh));
        await(() -> text(line, R.id.station_count).equals("即将到站"));
        // the refresh asks for the other lines again: let that answer land before a station is tapped
        await(() -> ((SameStationAdapter) others.getAdapter()).getDatas() != before);

        strip.getChildAt(4).findViewById(R.id.layout).performClick(); // 中心广场
        // Tapping a station reloads the other lines that serve it, so the wait is for the first
        // row to become 3路.
        await(() -> ((SameStationAdapter) others.getAdapter()).getDatas().get(0).busLineName.equals("3路"));
        rows(others, 1, R.id.line_name);
        assertEquals("下一站步行街", text(others.getChildAt(0), R.id.next_station_name));
        // Tapping another line opens that line with the tapped station, 中心广场, carried along.
        others.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(3, other.getIntExtra("line_id", 0));
        assertEquals("中心广场", other.getStringExtra("station_name"));

        // After switching direction the ends swap and the strip starts at 火车站.
        click(line.findViewById(R.id.change_direction));
        await(() -> text(line, R.id.start_station_name).equals("火车站"));
        assertEquals("汽车站", text(line, R.id.end_station_name));
        assertEquals("火车站", rows(strip, 6, R.id.site_name).get(0));
    }

    @Test
    public void b5LineOnTheMapWithOneMarkerPerStationAndPerBus() throws Exception {
        placeLine1(0.5); // buses 赣F10101 and 赣F10102 run up
        RealBusInfoActivity line = line1("县政府");
        line.findViewById(R.id.head_right_text).performClick();
        MapBusLineActivity map = next();
        assertEquals("1路", text(map, R.id.head_title));
        assertEquals("汽车站", text(map, R.id.start_station_name));
        assertEquals("火车站", text(map, R.id.end_station_name));
        AMap amap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // One marker per station (6) plus one per up-running bus (2).
        assertEquals(6 + 2, markers(amap).size());
        assertEquals(2, buses(amap));
        click(map.findViewById(R.id.change)); // the other way: 赣F10103 runs down
        await(() -> text(map, R.id.start_station_name).equals("火车站"));
        // Six station markers again, with the one down-running bus.
        assertEquals(6 + 1, markers(amap).size());
        assertEquals(1, buses(amap));
    }

    @Test
    public void b5AMapOfALineWithoutItsNameSaysSoAndCloses() throws Exception {
        // The line's data is fetched straight from the Api so a copy without its name can be
        // handed to the map screen.
        RealBusInfo info = Api.getInstance().service.getRealInfo(1, 1).execute().body().responseData;
        info.busLineName = null;
        // With busLineName null the map screen toasts an error and finishes at once.
        LaunchUtils.launchRealMap(host, info, 1);
        MapBusLineActivity map = next();
        assertEquals("公交信息错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
    }

    static int buses(AMap map) throws Exception {
        int buses = 0;
        // Bus markers are told from station markers only by their title prefix.
        for (Marker m : markers(map)) if (m.getTitle().startsWith("车辆号:")) buses++;
        return buses;
    }

    /** The markers on the map: its overlay layer holds them though no GL surface draws them here. */
    static List<Marker> markers(AMap map) throws Exception {
        // Three hops, each taking the first field of a matching type: the AMap's IAMap, that
        // object's IGlOverlayLayer, then the layer's Map of overlays.
        Map<?, ?> overlays = (Map<?, ?>) field(field(field(map, IAMap.class), IGlOverlayLayer.class), Map.class);
        List<Marker> out = new ArrayList<>();
        // Overlays that are not markers are left out.
        for (Object o : overlays.values()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    /** The first field of o whose type is a kind of type. */
    static Object field(Object o, Class<?> type) throws Exception {
        // Only the fields declared by the runtime class are searched; fields inherited from a
        // superclass are not.
        for (Field f : o.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                // setAccessible lets the private field be read.
                f.setAccessible(true);
                return f.get(o);
            }
        }
        // No matching field fails the test, naming the type and the class searched.
        throw new AssertionError(type + " in " + o.getClass());
    }

    @Test
    public void b6FavouriteALineSeeItListedThenUnfavourite() throws Exception {
        login();
        RealBusInfoActivity line = line1("");
        assertEquals("未收藏", text(line, R.id.collect));
        click(line.findViewById(R.id.collection));
        assertEquals("收藏成功", awaitToast());
        assertEquals("已收藏", text(line, R.id.collect));

        // The favourites screen lists the line with its first and last bus times and its
        // direction.
        LaunchUtils.launchCollection(host);
        CollectionActivity list = next();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(Collections.singletonList("1路"), rows(rows, 1, R.id.name));
        assertEquals("时间：06:30 - 20:00", text(rows.getChildAt(0), R.id.time));
        assertEquals("方向：汽车站 - 火车站", text(rows.getChildAt(0), R.id.station));

        // Cleared so the earlier 收藏成功 toast cannot satisfy the next wait.
        ShadowToast.reset();
        click(line.findViewById(R.id.collection));
        assertEquals("已取消收藏", awaitToast());
        assertEquals("未收藏", text(line, R.id.collect));
        // The favourites screen built above is still open, and its list empties without being
        // reopened.
        await(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** The AlertDialog of an alert, the vibration and the sound that came with it. */
    private AlertDialog awaitAlert() {
        // An alert comes with a vibration of four 200 ms / 500 ms pairs; comparing Arrays.toString
        // output checks the contents and shows them on failure.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(Arrays.toString(new long[]{200, 500, 200, 500, 200, 500, 200, 500}), Arrays.toString(shadowOf(vibrator).getPattern()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void soundsKnown() {
        // Every media source is given a 1000 ms length and no prepare delay, so the shadow player
        // accepts and plays the alert sounds; without this it rejects the source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void b7GetOffReminderAlertsWhenTheBusPassesTheStopBefore() throws Exception {
        soundsKnown();
        login();
        placeLine1(0.5); // 赣F10101 between 汽车站 and 人民医院
        RealBusInfoActivity line = line1("人民医院");
        // The get-off button opens a dialog naming the approaching bus and listing the line's six
        // stops.
        click(line.findViewById(R.id.arrive_by_off));
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        View choice = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("赣F10101", text(choice, R.id.device_name));
        RecyclerView stops = choice.findViewById(R.id.recycler_view);
        rows(stops, 6, R.id.station_name);
        stops.getChildAt(3).findViewById(R.id.layout).performClick(); // 步行街
        // up_btn submits the chosen stop as a get-off reminder.
        choice.findViewById(R.id.up_btn).performClick();
        assertEquals("提交成功", awaitToast());

        // At p = 1.5 the bus has passed 人民医院, so no bus is coming there, yet it has not passed
        // 县政府, so no alert is raised.
        placeLine1(1.5);
        tenSeconds();
        await(() -> text(line, R.id.station_count).equals("暂无车辆！"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        placeLine1(2.5); // it has passed 县政府, the stop before 步行街
        tenSeconds();
        AlertDialog alert = awaitAlert();
        assertEquals("到站提醒", shadowOf(alert).getTitle().toString());
        assertEquals("即将到达步行街，请准备下车", shadowOf(alert).getMessage().toString());
        // The get-off alert plays downMediaPlayer.
        assertTrue(line.downMediaPlayer.isPlaying());
    }

    @Test
    public void b8BoardingAlertForASavedReminder() throws Exception {
        soundsKnown();
        login();
        Map<String, String> remind = new HashMap<>();
        remind.put("LineId", "1");
        remind.put("Siteid", "4"); // 步行街, reminded one stop before
        remind.put("Type", "254"); // every day
        remind.put("udType", "1");
        // Only hour and minute are set, so the window runs from the start to the end of the
        // current day.
        remind.put("StartTime", String.valueOf(todayAt(0, 0)));
        remind.put("EndTime", String.valueOf(todayAt(23, 59)));
        remind.put("SiteDiff", "1");
        // The reminder is stored through the Api before the screen opens, so the screen must load
        // it from the server.
        assertEquals("00", Api.getInstance().service.submitRemind(remind).execute().body().responseCode);

        placeLine1(0.5);
        RealBusInfoActivity line = line1("步行街");
        await(() -> line.remindInfoList.size() == 1); // the line's reminders, asked for on resume
        // At p = 0.5 the bus is between 汽车站 and 人民医院, two stops before 步行街.
        assertEquals("最近一辆车:2站后到达!", text(line, R.id.station_count));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        placeLine1(1.5); // 赣F10101 has passed 人民医院, two stops before 步行街
        tenSeconds();
        AlertDialog alert = awaitAlert();
        // The boarding alert plays upMediaPlayer, not the get-off sound.
        assertEquals("1路还有1站到达步行街，请准备上车", shadowOf(alert).getMessage().toString());
        assertTrue(line.upMediaPlayer.isPlaying());
    }

    static long todayAt(int hour, int minute) {
        // Seconds and milliseconds keep their current values: at 10:15:42.300, todayAt(23, 59)
        // gives 23:59:42.300 of the same day.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void directionSwitchReloadsTheOtherWayAndALoopLineKeepsItsOne() throws Exception {
        placeLine1(0.5);
        RealBusInfoActivity line = line1("县政府");
        // bus_direction switches direction as change_direction does, and change_direction then
        // brings it back to the up way.
        click(line.findViewById(R.id.bus_direction));
        await(() -> text(line, R.id.start_station_name).equals("火车站"));
        click(line.findViewById(R.id.change_direction));
        await(() -> text(line, R.id.start_station_name).equals("汽车站"));
        assertEquals("最近一辆车:1站后到达!", text(line, R.id.station_count));

        // the seed has no loop line: the loaded line is given the same first and last station
        Field info = RealBusInfoActivity.class.getDeclaredField("mBusInfo");
        // mBusInfo is private, so it is reached by reflection.
        info.setAccessible(true);
        ((RealBusInfo) info.get(line)).endStationName = "汽车站";
        click(line.findViewById(R.id.change_direction));
        // Equal first and last stations make the direction button refuse with a toast instead of
        // reloading.
        assertEquals("单向线路", ShadowToast.getTextOfLatestToast());
        placeLine1(1.5);
        click(line.findViewById(R.id.refresh));
        await(() -> text(line, R.id.station_count).equals("即将到站")); // still the up direction
        assertEquals("汽车站", text(line, R.id.start_station_name));
    }

    @Test
    public void getOffStopChecks() throws Exception {
        placeLine1(0.5);
        // At p = 0.5 the bus has already left 汽车站, so no bus is approaching this station.
        RealBusInfoActivity line = line1("汽车站");
        click(line.findViewById(R.id.arrive_by_off));
        // Logged out, the get-off button opens the login screen.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        login();
        click(line.findViewById(R.id.arrive_by_off));
        // Logged in, it refuses because no bus is approaching 汽车站.
        assertEquals("没有即将到站的公交！", awaitToast());

        RecyclerView strip = line.findViewById(R.id.recycler_station);
        rows(strip, 6, R.id.site_name);
        strip.getChildAt(1).findViewById(R.id.layout).performClick(); // board at 人民医院
        click(line.findViewById(R.id.arrive_by_off));
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        View choice = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        RecyclerView stops = choice.findViewById(R.id.recycler_view);
        rows(stops, 6, R.id.station_name);
        // Submitting before any stop is chosen is refused.
        choice.findViewById(R.id.up_btn).performClick();
        assertEquals("请选择下车站点", ShadowToast.getTextOfLatestToast());
        // Stops 0 and 1 are 汽车站 and 人民医院, the boarding stop itself, and each tap is refused with
        // the same toast.
        for (int before = 0; before <= 1; before++) {
            ShadowToast.reset();
            stops.getChildAt(before).findViewById(R.id.layout).performClick();
            assertEquals("下车站不可在上车站之前！", ShadowToast.getTextOfLatestToast());
        }
        // The refused taps chose nothing, so submitting is still refused.
        choice.findViewById(R.id.up_btn).performClick();
        assertEquals("请选择下车站点", ShadowToast.getTextOfLatestToast());
    }
}
