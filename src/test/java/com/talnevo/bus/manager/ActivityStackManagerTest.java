/*
 * Builds activities under Robolectric and reads the process-wide ActivityStackManager singleton,
 * which the app's lifecycle callbacks fill as activities are created and destroyed.
 */
package com.talnevo.bus.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The stack as BusApplication's lifecycle callbacks keep it: added on create, removed on destroy
 * through a new WeakReference, and closed by class from ScheduleOrderActivity after payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackManagerTest {

    /**
     * A second activity class, public and static so Robolectric can instantiate it, lets removal
     * by class be told apart from the plain Activity.
     */
    public static class OtherActivity extends Activity {
    }

    @Test
    public void destroyedActivityLeavesTheStackThoughRemovedByANewReference() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        ActivityController<OtherActivity> second = Robolectric.buildActivity(OtherActivity.class).create();
        ActivityStackManager stack = ActivityStackManager.getInstance();
        // create() alone is enough to put the activity on top of the stack.
        assertSame(second.get(), stack.getTopActivity());

        // Destroying it runs the removal callback, which must take it off the stack even though it
        // uses a new WeakReference.
        second.destroy();

        assertSame(first, stack.getTopActivity());
    }

    @Test
    public void killActivityFinishesEveryInstanceOfThatClassOnly() {
        Activity keep = Robolectric.buildActivity(Activity.class).create().get();
        OtherActivity a = Robolectric.buildActivity(OtherActivity.class).create().get();
        OtherActivity b = Robolectric.buildActivity(OtherActivity.class).create().get();

        ActivityStackManager.getInstance().killActivity(OtherActivity.class);

        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
        assertFalse(keep.isFinishing());
        // killActivity also takes the finished instances off the stack, so the one it spared is on
        // top again.
        assertSame(keep, ActivityStackManager.getInstance().getTopActivity());
    }
}
