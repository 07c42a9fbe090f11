/*
 * Connects CustomFragment to its layout. The constructor looks up the tab layout and the pager by
 * id, stores them in the fragment's fields, and attaches a debounced click listener to the tip,
 * charter and active views. Each listener forwards the clicked view to onViewClicked. Every
 * clicked view is also kept in a field so that unbind can detach its listener and drop the
 * reference. unbind must run at most once, because a second call throws IllegalStateException.
 */
package com.talnevo.bus.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cr.framework.widget.CatchableViewPager;
import com.talnevo.bus.R;

public class CustomFragment_ViewBinding implements Unbinder {
    private CustomFragment target;

    /**
     * Holds the tip view until unbind; view2131296345 and view2131296282 do the same for the
     * charter and active views.
     */
    private View view2131296878;
    private View view2131296345;
    private View view2131296282;

    @UiThread
    public CustomFragment_ViewBinding(final CustomFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is missing from the layout or the
        // view has a different type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CatchableViewPager.class);
        view = Utils.findRequiredView(source, R.id.tip, "method 'onViewClicked'");
        view2131296878 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap does not launch a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.charter, "method 'onViewClicked'");
        view2131296345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.active, "method 'onViewClicked'");
        view2131296282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference views already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call hits the guard above.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // point back to the fragment.
        view2131296878.setOnClickListener(null);
        view2131296878 = null;
        view2131296345.setOnClickListener(null);
        view2131296345 = null;
        view2131296282.setOnClickListener(null);
        view2131296282 = null;
    }
}
