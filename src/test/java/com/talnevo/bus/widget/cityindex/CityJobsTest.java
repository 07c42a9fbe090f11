package com.talnevo.bus.widget.cityindex;

import android.Manifest;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.amap.api.maps.MapsInitializer;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talnevo.bus.R;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.SettingActivity;
import com.talnevo.bus.ui.custom.fragment.NewRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.OpenRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.RecommendRecruitFragment;
import com.talnevo.bus.ui.homepage.MineFragment;
import com.talnevo.bus.ui.homepage.RealBusFragment;
import com.talnevo.bus.ui.mine.setting.OfflineMapActivity;
import com.talnevo.bus.utils.SPUtils;
import com.talnevo.bus.utils.map.GDLocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.talnevo.bus.map.MapScreens.locate;
import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.fragment;
import static com.talnevo.bus.ui.Screens.next;
import static com.talnevo.bus.ui.Screens.nextScreen;
import static com.talnevo.bus.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D5 and D6: the server's open areas as a city picker for the home tab and as the offline-map list. */
public class CityJobsTest extends ServerTestBase {
    private MainActivity main;

    /** A new process (the AMap SDKs haven't been told of any consent) where the user has accepted the policy. */
    @Before
    public void start() {
        // This resets the AMap SDKs to "no consent given" while SPUtils records the policy as
        // accepted. The app itself must then pass consent on to AMap before locating.
        MapsInitializer.updatePrivacyAgree(RuntimeEnvironment.getApplication(), false);
        SPUtils.put("first", false);
    }

    /** The main screen, located at the bus station of 南丰县 when location is allowed. */
    private MainActivity open(boolean locationAllowed) throws Exception {
        if (locationAllowed) {
            // The permission is granted before the activity is built, so MainActivity already
            // holds it when it starts asking for location.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (locationAllowed) {
            // locate runs after setup, so the fix arrives while the app is already waiting for it.
            locate(27.205, 116.518);
        }
        return main;
    }

    /** D5: the home tab's county name opens the city list; choosing 南城县 moves the home and made tabs there. */
    @Test
    public void d5ChooseCity() throws Exception {
        open(true);
        RealBusFragment home = fragment(main, RealBusFragment.class);
        RecyclerView stops = home.getView().findViewById(R.id.recycler_view);
        LoopPagerAdapter banners = (LoopPagerAdapter) ((RollPagerView) home.getView().findViewById(R.id.viewpager)).getViewPager().getAdapter();
        // the fix asks twice (its location_refresh, then the waiting listener): both answers land before the city changes
        int[] answers = {0, 0};
        // Both observers are registered before the await, so the two refreshes caused by the fix
        // are counted.
        stops.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        banners.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[1]++;
            }
        });
        // Both answers must land before the city changes. Otherwise a late refresh for 南丰县 could
        // overwrite the 南城县 data checked below.
        await(() -> answers[0] >= 2 && answers[1] >= 2 && stops.getAdapter().getItemCount() > 0 && banners.getRealCount() == 2);
        RecyclerView open = fragment(main, OpenRecruitFragment.class).mRecyclerView;
        assertEquals("a page not yet shown has not loaded", 0, open.getAdapter().getItemCount());

        click(home.getView().findViewById(R.id.head_left_text));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The result goes back to MainActivity under this request code and with the same intent,
        // which is how receiveResult matches it.
        assertEquals(1000, asked.requestCode);
        CitySelectorActivity cities = Robolectric.buildActivity(CitySelectorActivity.class, asked.intent).setup().get();
        ListView list = cities.findViewById(R.id.lvCity);
        await(() -> list.getAdapter() != null);
        // The current city comes first, then the areas by pinyin initial. 南城县 shares the N section
        // with 南丰县, so it shows no header of its own.
        assertRows(list, "当前城市 南丰县", "G 广昌县", "N 南丰县", "南城县");
        // Row 3 is 南城县.
        shadowOf(list).performItemClick(3);
        assertTrue(cities.isFinishing());
        // This hands the picker's result to MainActivity the way the system would after the picker
        // finishes.
        shadowOf(main).receiveResult(asked.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        assertEquals("南城县", GDLocationUtil.getRegionInfo().areaName);
        // 南城县 has no stops: a toast and an empty stop list, while the banners drop to one page.
        assertEquals("未查询到数据", awaitToast());
        assertEquals(0, stops.getAdapter().getItemCount());
        await(() -> banners.getRealCount() == 1);
        banners.getView(home.getView().findViewById(R.id.viewpager), 0).performClick();
        assertEquals("南城公交服务", nextScreen().getStringExtra("key_title"));
        await(() -> open.getAdapter().getItemCount() == 1
                && fragment(main, NewRecruitFragment.class).mRecyclerView.getAdapter().getItemCount() == 1
                && fragment(main, RecommendRecruitFragment.class).mRecyclerView.getAdapter().getItemCount() == 1);
    }

    /** D6: Mine → 设置 → 离线地图: open areas by pinyin, the current city first, none downloaded; a tap asks AMap. */
    @Test
    public void d6OfflineMaps() throws Exception {
        ListView list = offlineMaps(open(true));
        assertRows(list, "当前城市 南丰县 未下载", "G 广昌县 未下载", "N 南丰县 未下载", "南城县 未下载");

        // getView with a null convertView builds a fresh row, so the state read after the click
        // reflects the adapter's data rather than the tapped view.
        View guangchang = list.getAdapter().getView(1, null, list);
        click(guangchang.findViewById(R.id.state));
        assertEquals("0%", text(list.getAdapter().getView(1, null, list), R.id.state));
    }

    /** The offline list follows AMap's answers: a late verify, progress, waiting, done, and an error back to 未下载. */
    @Test
    public void offlineStates() throws Exception {
        open(true);
        OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        ListView list = offline.findViewById(R.id.lvCity);
        await(() -> list.getAdapter() != null);
        // A second verify rebuilds the list, and it must still hold exactly one 当前城市 row.
        offline.onVerifyComplete(); // the engine's answer after the server's: built again, one 当前城市 row
        // Status 0 shows the progress (35%), 2 shows 等待中, and 4 shows 已下载. 南丰县 changes in both its
        // current-city row and its N row.
        offline.onDownload(0, 35, "南城县");
        offline.onDownload(2, 0, "广昌县");
        offline.onDownload(4, 100, "南丰县");
        assertRows(list, "当前城市 南丰县 已下载", "G 广昌县 等待中", "N 南丰县 已下载", "南城县 35%");
        // Status 101 sends 南城县 back to 未下载.
        offline.onDownload(101, 0, "南城县");
        assertEquals("未下载", text(list.getAdapter().getView(3, null, list), R.id.state));
    }

    /** Location refused: no current city, and the offline maps still open. */
    @Test
    public void offlineMapsWithoutLocation() throws Exception {
        // Without location there is no current-city row, which leaves three rows.
        assertRows(offlineMaps(open(false)), "G 广昌县 未下载", "N 南丰县 未下载", "南城县 未下载");
    }

    /** Mine → 设置 → 离线地图, once its list is shown. */
    private static ListView offlineMaps(MainActivity main) {
        click(main.findViewById(R.id.rb_mine));
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_setting));
        click(next(SettingActivity.class).findViewById(R.id.setting_offline_map));
        ListView list = next(OfflineMapActivity.class).findViewById(R.id.lvCity);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Each row as shown: its section header when it has one, the name, and the state when shown. */
    private static void assertRows(ListView list, String... rows) {
        Adapter adapter = list.getAdapter();
        // The row count is checked first, so a missing or extra row fails before any text is
        // compared.
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder shown = new StringBuilder();
            for (int id : new int[]{R.id.tvSection, R.id.tvName, R.id.state}) {
                // Hidden views are left out. 南城县 has no visible section, and rows without a state
                // show only the name.
                if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown.append(shown.length() == 0 ? "" : " ").append(text(row, id));
                }
            }
            assertEquals(rows[i], shown.toString());
        }
    }
}
