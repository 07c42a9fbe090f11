/*
 * Butter Knife binding that looks up the tab strip and the pager in the activity's window and
 * assigns them to its fields, then clears them on unbind.
 */
package com.talnevo.bus.ui.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cr.framework.widget.CatchableViewPager;
import com.talnevo.bus.R;

public class MineOrderActivity_ViewBinding implements Unbinder {
    private MineOrderActivity target;

    @UiThread
    public MineOrderActivity_ViewBinding(MineOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineOrderActivity_ViewBinding(MineOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view id is missing or has another type, and it names
        // the field in the message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CatchableViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // running twice.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
