/*
 * Drives GDLocationUtil's static location handling directly: the tests feed AMapLocation fixes to
 * onLocationChanged and then check three outputs, namely the region kept as current, the answer
 * given to a listener waiting from getCurrentLocation, and the region posted on the EventBus tag
 * "location_refresh". GDLocationUtil is reached only through static calls. Each test is therefore
 * bracketed: before it the receiver is registered and "first" is stored as false, and after it the
 * receiver is unregistered and destroy is called.
 */
package com.talnevo.bus.utils.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amap.api.location.AMapLocation;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A location fix becomes the current region that the home screen (RealBusFragment) receives as
 * "location_refresh" and through its location listener.
 */
@RunWith(RobolectricTestRunner.class)
public class GDLocationUtilTest {
    /**
     * Every region delivered through the bus; tests count it to check that a successful fix posts
     * once and a failed one posts nothing.
     */
    private final List<RegionInfo> posted = new ArrayList<>();

    /**
     * Inner, non-static class, so its handler can add to this test's own list; EventBus delivers
     * to it by the tag and the RegionInfo parameter.
     */
    public class Receiver {
        @Subscriber(tag = "location_refresh")
        public void onRegion(RegionInfo region) {
            posted.add(region);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        EventBus.getDefault().register(receiver);
        SPUtils.put("first", false); // privacy policy accepted, as the consent popup leaves it
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        GDLocationUtil.destroy();
    }

    /**
     * Only the error code and coordinates are set. Address fields such as the district stay unset
     * unless a test sets them, as the second test does.
     */
    private static AMapLocation fix(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void gpsFixNearTheHomeCountyBecomesTheCurrentRegionOfThatCounty() {
        final List<RegionInfo> answered = new ArrayList<>();
        // Registered before the fix arrives, so the listener is already waiting when
        // onLocationChanged runs and is answered by it.
        GDLocationUtil.getCurrentLocation(false, new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(RegionInfo regionInfo) {
                answered.add(regionInfo);
            }

            @Override
            public void failed() {
                fail("a fix arrived");
            }
        });

        // The expected outcome is that 27.2300, 116.5400 resolves to 南丰县 with areaId "1", and that
        // the raw coordinates are kept on the region.
        GDLocationUtil.onLocationChanged(fix(27.2300, 116.5400));

        RegionInfo current = GDLocationUtil.getmCurrentRegionInfo();
        assertEquals("南丰县", current.areaName);
        assertEquals("1", current.areaId);
        assertEquals(27.2300, current.latitude, 1e-9);
        assertEquals(116.5400, current.longitude, 1e-9);
        assertEquals(1, answered.size());
        // assertSame, not equals: the listener, the bus and the getter must all hold the very
        // object made for this fix.
        assertSame(current, answered.get(0));
        assertEquals(1, posted.size());
        assertSame(current, posted.get(0));
    }

    @Test
    public void fixElsewhereIsNamedByItsAddressOrLeftUnnamed() {
        // A fix matching no county and carrying no district gives an empty name and a null id.
        GDLocationUtil.onLocationChanged(fix(28.2000, 117.6000));
        assertEquals("", GDLocationUtil.getmCurrentRegionInfo().areaName);
        assertNull(GDLocationUtil.getmCurrentRegionInfo().areaId);

        AMapLocation named = fix(27.5500, 116.6400);
        named.setDistrict("南城县");
        // With a district set but still no county match, the name comes from the district while
        // the id stays null.
        GDLocationUtil.onLocationChanged(named);
        assertEquals("南城县", GDLocationUtil.getmCurrentRegionInfo().areaName);
        assertNull(GDLocationUtil.getmCurrentRegionInfo().areaId);
    }

    @Test
    public void failedFixAnswersFailedAndKeepsTheLastRegion() {
        // Sets a current region first, so the test can show that a failure leaves it in place;
        // this fix is also the one post counted at the end.
        GDLocationUtil.onLocationChanged(fix(27.2300, 116.5400));
        RegionInfo before = GDLocationUtil.getmCurrentRegionInfo();
        final boolean[] failed = {false};
        GDLocationUtil.getCurrentLocation(false, new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(RegionInfo regionInfo) {
                fail("the fix failed");
            }

            @Override
            public void failed() {
                failed[0] = true;
            }
        });

        // The coordinates are irrelevant here; only the failure error code matters.
        AMapLocation error = fix(0, 0);
        error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        GDLocationUtil.onLocationChanged(error);

        assertTrue(failed[0]);
        assertSame(before, GDLocationUtil.getmCurrentRegionInfo());
        assertEquals(1, posted.size());
    }

    @Test
    public void savedRegionReplacesTheDefaultCounty() {
        // With nothing saved, the region falls back to 南丰县; after saveRegion, the saved id and
        // name are returned instead.
        assertEquals("南丰县", GDLocationUtil.getRegionInfo().areaName);

        RegionInfo chosen = new RegionInfo();
        chosen.areaId = "2";
        chosen.areaName = "南城县";
        GDLocationUtil.saveRegion(chosen);

        assertEquals("2", GDLocationUtil.getRegionInfo().areaId);
        assertEquals("南城县", GDLocationUtil.getRegionInfo().areaName);
    }
}
