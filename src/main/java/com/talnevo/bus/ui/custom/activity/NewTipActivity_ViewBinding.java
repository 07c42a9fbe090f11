/*
 * Looks up the six TextViews of NewTipActivity under a root view, assigns them to the activity's
 * fields, and sends clicks on each one to onViewClicked. Each view is also kept in its own field
 * so that unbind can detach its listener later. unbind may run only once, because a second call
 * throws.
 */
package com.talnevo.bus.ui.custom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnevo.bus.R;

public class NewTipActivity_ViewBinding implements Unbinder {
    private NewTipActivity target;

    private View view2131296820;
    private View view2131296442;
    private View view2131296568;
    private View view2131296824;
    private View view2131296300;
    private View view2131296294;

    @UiThread
    public NewTipActivity_ViewBinding(NewTipActivity target) {
        // Uses the window's decor view as the root, so it must run after the activity's content
        // view is set, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewTipActivity_ViewBinding(final NewTipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming this description if the id is missing
        // from the layout, and castView checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.start_address, "field 'startAddress' and method 'onViewClicked'");
        target.startAddress = Utils.castView(view, R.id.start_address, "field 'startAddress'", TextView.class);
        view2131296820 = view;
        // DebouncingOnClickListener ignores clicks that follow an accepted one until the main
        // thread re-enables clicks with a posted task, so a rapid double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The same find, cast, store and listen sequence repeats for each of the remaining five
        // views, reusing the local view variable.
        view = Utils.findRequiredView(source, R.id.end_address, "field 'endAddress' and method 'onViewClicked'");
        target.endAddress = Utils.castView(view, R.id.end_address, "field 'endAddress'", TextView.class);
        view2131296442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_type, "field 'lineType' and method 'onViewClicked'");
        target.lineType = Utils.castView(view, R.id.line_type, "field 'lineType'", TextView.class);
        view2131296568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onViewClicked'");
        target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
        view2131296824 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_time, "field 'backTime' and method 'onViewClicked'");
        target.backTime = Utils.castView(view, R.id.back_time, "field 'backTime'", TextView.class);
        view2131296300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_info, "field 'applyInfo' and method 'onViewClicked'");
        target.applyInfo = Utils.castView(view, R.id.apply_info, "field 'applyInfo'", TextView.class);
        view2131296294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        NewTipActivity target = this.target;
        // target doubles as the bound flag: it is cleared first, so any later call hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the activity's fields stops them from pointing at views after unbinding.
        target.startAddress = null;
        target.endAddress = null;
        target.lineType = null;
        target.startTime = null;
        target.backTime = null;
        target.applyInfo = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reference the activity.
        view2131296820.setOnClickListener(null);
        view2131296820 = null;
        view2131296442.setOnClickListener(null);
        view2131296442 = null;
        view2131296568.setOnClickListener(null);
        view2131296568 = null;
        view2131296824.setOnClickListener(null);
        view2131296824 = null;
        view2131296300.setOnClickListener(null);
        view2131296300 = null;
        view2131296294.setOnClickListener(null);
        view2131296294 = null;

    }
}
