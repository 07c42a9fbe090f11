// Stand-in for RollViewPager's com.jude.rollviewpager.RollPagerView: a ViewPager that loops through
// a LoopPagerAdapter, turns the page every few seconds while shown (pausing while touched) and draws
// a row of dots for the pages.
package com.jude.rollviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * An auto-playing banner pager.
 */
public class RollPagerView extends RelativeLayout {
    /**
     * The delay is fixed in this stub. The library's view reads it from its XML attributes.
     */
    private static final long PLAY_DELAY = 4000;

    private final ViewPager pager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && isShown()) {
                int item = pager.getCurrentItem() + 1;
                if (item >= count) {
                    // end of the loop: jump to the same page in the middle (count / 2 is a lap start)
                    pager.setCurrentItem(count / 2 - 1, false);
                    item = count / 2;
                }
                pager.setCurrentItem(item, true);
            }
            play();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        pager.setAdapter(adapter);
        // reads the real count and moves to the middle of the loop
        adapter.notifyDataSetChanged();
        play();
    }

    private void play() {
        removeCallbacks(next);
        if (getWindowToken() != null) postDelayed(next, PLAY_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draws one dot a page along the bottom edge; the current page's dot is opaque.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        LoopPagerAdapter adapter = (LoopPagerAdapter) pager.getAdapter();
        int n = adapter == null ? 0 : adapter.getRealCount();
        if (n < 2) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 10 * density;
        float x = (getWidth() - step * (n - 1)) / 2f;
        float y = getHeight() - 10 * density;
        int current = pager.getCurrentItem() % n;
        for (int i = 0; i < n; i++) {
            dotPaint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, dotPaint);
        }
    }
}
