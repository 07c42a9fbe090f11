// Stand-in for RollViewPager's com.jude.rollviewpager.adapter.LoopPagerAdapter: a PagerAdapter whose
// getRealCount() pages repeat in a long loop, so the RollPagerView can keep turning forward.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Subclasses give getRealCount() pages through getView(container, realPosition). The real count is
 * read when the adapter is set and at each notifyDataSetChanged, so getView's position is below the
 * count as of the last notify.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    // Laps of the real pages; scroll offsets are ints, so the loop is long but not endless.
    private static final int LAPS = 300;
    private final RollPagerView rollPagerView;
    private int shown = -1;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    private int shown() {
        if (shown < 0) shown = getRealCount();
        return shown;
    }

    @Override
    public int getCount() {
        // one page stands alone; two or more repeat LAPS times (the pager wraps at the end)
        return shown() <= 1 ? shown() : shown() * LAPS;
    }

    /**
     * Re-reads the real count, rebuilds the pages and moves to the first page in the middle of
     * the loop, so the user can also swipe backwards.
     */
    @Override
    public void notifyDataSetChanged() {
        shown = getRealCount();
        super.notifyDataSetChanged();
        if (shown > 1) {
            rollPagerView.getViewPager().setCurrentItem(shown * (LAPS / 2), false);
        }
        rollPagerView.invalidate();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % shown());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
