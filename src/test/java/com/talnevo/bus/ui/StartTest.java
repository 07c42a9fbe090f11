/*
 * Starts the app as a home screen would, by resolving the manifest's MAIN/LAUNCHER activity, and
 * follows the first run. That run covers the consent popup, the hand-off to MainActivity and its
 * four bottom tabs. A second launch must then skip the popup and forward at once. launch() is
 * shared with SettingJobsTest, which opens pages from the splash screen.
 */
package com.talnevo.bus.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talnevo.bus.R;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.homepage.CustomFragment;
import com.talnevo.bus.ui.homepage.MineFragment;
import com.talnevo.bus.ui.homepage.RealBusFragment;
import com.talnevo.bus.ui.homepage.TransferFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.cr.framework.widget.CatchableViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 and the start: the launcher asks for consent once, then opens the main screen with its four tabs. */
public class StartTest extends ServerTestBase {

    @Test
    public void consentOnceThenMainWithFourTabs() {
        Activity splash = launch();
        assertNotNull("the consent popup is shown on the first start", splash.findViewById(R.id.tv_ok));
        // Accepting consent finishes the splash and starts MainActivity, whose intent is then
        // built into a live activity.
        splash.findViewById(R.id.tv_ok).performClick();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        CatchableViewPager pager = main.findViewById(R.id.main_viewpager);
        Class<?>[] tabs = {RealBusFragment.class, TransferFragment.class, CustomFragment.class, MineFragment.class};
        int[] buttons = {R.id.rb_home, R.id.rb_change, R.id.rb_made, R.id.rb_mine};
        // Tabs are tapped from last to first, so each tap moves the pager and tab 0 is reached
        // from another page.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // getItem is asked for position i, so this checks the adapter's mapping from tab to
            // fragment class.
            assertEquals(tabs[i], ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }

        // The second launch reads the consent the first one stored, so no popup appears and the
        // splash finishes and forwards to MainActivity.
        Activity again = launch();
        assertNull("consent is remembered", again.findViewById(R.id.tv_ok));
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity finds the launcher entry in the manifest Robolectric loaded, and the
        // class is then loaded by name, so the test never names the splash class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        try {
            return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A launcher entry whose class cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }
}
