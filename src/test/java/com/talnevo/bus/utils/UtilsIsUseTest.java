package com.talnevo.bus.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnevo.bus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Utils.isUse decides whether a boarding reminder (RealBusInfoActivity) applies now: today among
 * its weekdays (R.array.cycle, index 0 = Monday as RemindSaveActivity's bitmask has it) and now
 * within its time-of-day window.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsIsUseTest {
    private String[] cycle;

    @Before
    public void setUp() {
        cycle = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.cycle);
    }

    /**
     * Calendar counts Sunday as 1, so it falls to the default and becomes 6. The week then runs
     * from Monday 0 to Sunday 6, the order R.array.cycle uses.
     */
    private static int cycleIndex(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY: return 0;
            case Calendar.TUESDAY: return 1;
            case Calendar.WEDNESDAY: return 2;
            case Calendar.THURSDAY: return 3;
            case Calendar.FRIDAY: return 4;
            case Calendar.SATURDAY: return 5;
            default: return 6;
        }
    }

    /** The R.array.cycle name of the day offset days from today. */
    private String dayName(int offset) {
        Calendar c = Calendar.getInstance();
        // The offset may be negative. add carries over month and year ends, so dayName(-1) on the
        // 1st still gives the previous weekday.
        c.add(Calendar.DAY_OF_YEAR, offset);
        return cycle[cycleIndex(c.get(Calendar.DAY_OF_WEEK))];
    }

    /** Epoch ms of the given minute of the day, daysAgo days back. */
    private static long at(int daysAgo, int minuteOfDay) {
        Calendar c = Calendar.getInstance();
        // The date moves first and then the time of day is set, so at(7, 23 * 60 + 59) is 23:59
        // seven days ago.
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        c.set(Calendar.MINUTE, minuteOfDay % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void appliesOnAListedDayWithinTheTimeOfDayWindowWhateverDateItWasSaved() {
        // saved a week ago for the whole day: only the time of day counts
        assertTrue(Utils.isUse(dayName(-1) + "," + dayName(0), at(7, 0), at(7, 23 * 60 + 59)));
    }

    @Test
    public void doesNotApplyOnTheNeighbouringWeekdays() {
        // Yesterday and tomorrow are listed but today is not, and the window covers the whole day,
        // so only the weekday can make this false.
        assertFalse(Utils.isUse(dayName(-1) + "," + dayName(1), at(0, 0), at(0, 23 * 60 + 59)));
    }

    @Test
    public void doesNotApplyOutsideTheTimeWindow() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The window ends two minutes before now; before 00:02 it starts two minutes after now
        // instead. At 10:00 it is 00:00–09:58, and at 00:01 it is 00:03–23:59. The margin keeps
        // now outside the window even if a minute passes before isUse reads the clock.
        long start = minute >= 2 ? at(0, 0) : at(0, minute + 2);
        long end = minute >= 2 ? at(0, minute - 2) : at(0, 23 * 60 + 59);
        assertFalse(Utils.isUse(dayName(0), start, end));
    }
}
