/*
 * Checks, under Robolectric, when a MaterialRefreshLayout that wraps a RecyclerView starts a
 * pull-down refresh or a pull-up load-more. The listener bumps two counters, and the list's
 * translationY shows how far the layout has moved its content. drag() sends a synthetic finger
 * gesture straight to the layout's dispatchTouchEvent, and settle() advances the main looper's
 * clock so the layout's animations and posted callbacks finish. A refresh or load stays in
 * progress until onComplete is called, so the tests call it before expecting a second one.
 */
package com.cr.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialRefreshLayoutTest {
    /**
     * The RecyclerView is the only child added to this layout, so its translationY is where the
     * layout has moved the content.
     */
    private MaterialRefreshLayout layout;
    private RecyclerView list;
    /**
     * JUnit creates a new instance for each test, so both counters start at zero every time.
     */
    private int refreshes, loads;

    @Before
    public void setUp() {
        // setup() takes the activity through to resumed, so setting the layout as content attaches
        // it to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new MaterialRefreshLayout(activity, null);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        activity.setContentView(layout);
        // Configured as RefreshActivity does.
        layout.setShowProgressBg(true);
        layout.setWaveShow(true);
        layout.setLoadMore(true);
        layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout l) {
                refreshes++;
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout l) {
                loads++;
            }
        });
        // Runs the attach and layout work the activity posted, so the first drag meets measured
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag by dy pixels (positive pulls down), then release. */
    private void drag(float dy) {
        // Every event shares the down time t, and event times step by 10 ms from it.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The ten moves are equal steps from y = 300; with dy = 100 they go 310, 320 … 400.
        for (int i = 1; i <= 10; i++) {
            send(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        // The release lands at the drag's full distance, 120 ms after the down.
        send(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private void send(MotionEvent e) {
        layout.dispatchTouchEvent(e);
        // The event comes from MotionEvent's pool and is not used after dispatch, so it goes
        // straight back.
        e.recycle();
    }

    private void settle() {
        // Moves the looper clock 500 ms ahead and runs every delayed and animation callback due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pullDownRefreshesOnceUntilComplete() {
        // 70 dp in pixels: a drag of exactly this springs back, while three times it starts a
        // refresh and leaves the list held at this height.
        float head = 70 * layout.getResources().getDisplayMetrics().density;
        drag(head);   // too short: springs back without a refresh
        settle();
        assertEquals(0, refreshes);
        assertEquals(0f, list.getTranslationY(), 0.01f);

        drag(3 * head);
        settle();
        assertEquals(1, refreshes);
        // Allows 1 px of rounding between the dp conversion and the held offset.
        assertEquals(head, list.getTranslationY(), 1f);
        // No settle before this drag, yet the count stays at 1 while the first refresh is still in
        // progress.
        drag(3 * head);   // a refresh in progress blocks another
        assertEquals(1, refreshes);

        layout.onComplete();
        settle();
        assertEquals(0f, list.getTranslationY(), 0.01f);
        // After onComplete the same drag fires again, and loads staying 0 shows a pull-down never
        // starts a load-more.
        drag(3 * head);
        assertEquals(2, refreshes);
        assertEquals(0, loads);
    }

    @Test
    public void pullUpLoadsMoreOnlyWhenEnabled() {
        float head = 70 * layout.getResources().getDisplayMetrics().density;
        // With load-more off, a long upward drag fires nothing.
        layout.setLoadMore(false);
        drag(-3 * head);
        settle();
        assertEquals(0, loads);

        layout.setLoadMore(true);
        drag(-3 * head);
        settle();
        assertEquals(1, loads);
        // While loading, the content is held above its rest position, so the translation is
        // negative.
        assertTrue(list.getTranslationY() < 0);
        layout.onComplete();
        settle();
        assertEquals(0f, list.getTranslationY(), 0.01f);
        assertEquals(0, refreshes);
    }
}
