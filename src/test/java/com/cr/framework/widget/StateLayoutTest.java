/*
 * Checks StateLayout under Robolectric. setUp adds a plain view as the content and finds the
 * layout's own empty, error and progress views through the ids of their texts. Each show call
 * makes one view visible and the others GONE. The visibility is set on the direct child of the
 * layout, so root() climbs from a text to that child and shown() reads it. Further tests cover the
 * click action attached to each state view and the replacement of one custom empty view by
 * another.
 */
package com.cr.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cr.framework.R;
import com.cr.framework.widget.statelayout.StateLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateLayoutTest {
    private StateLayout layout;
    private View content;
    private TextView empty, error, progress;

    @Before
    public void setUp() {
        // The activity is only built, not created; it serves here as the Context for the views.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        // The state views already exist after construction, since their texts are found by id
        // before any show call.
        layout = new StateLayout(app);
        content = new View(app);
        // As HeadHelper does: the first view added from outside is the content.
        layout.addView(content, new FrameLayout.LayoutParams(-1, -1));
        empty = layout.findViewById(R.id.state_empty_text);
        error = layout.findViewById(R.id.state_error_text);
        progress = layout.findViewById(R.id.state_progress_text);
    }

    /** Visibility of the state view (the direct child of the layout) holding v. */
    private static int shown(View v) {
        // Reads the state view's root rather than the text, since showing and hiding act on the
        // root.
        return root(v).getVisibility();
    }

    @Test
    public void switchesBetweenContentAndStateViews() {
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, shown(empty));

        // The message passed in becomes the empty view's text.
        layout.showEmptyView("未查询到数据");
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, shown(empty));
        assertEquals("未查询到数据", empty.getText().toString());

        layout.showErrorView();
        assertEquals(View.GONE, shown(empty));
        assertEquals(View.VISIBLE, shown(error));
        // With no argument, the error view falls back to the R.string.state_error text.
        assertEquals(layout.getContext().getString(R.string.state_error), error.getText().toString());

        // Each show call hides whichever state view was visible before.
        layout.showProgressView("加载中");
        assertEquals(View.GONE, shown(error));
        assertEquals(View.VISIBLE, shown(progress));

        layout.showContentView();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, shown(progress));
    }

    @Test
    public void emptyAndErrorViewsRunTheirOwnActions() {
        final List<String> calls = new ArrayList<>();
        // Each action is recorded by name, so the order in calls shows which view ran which
        // action.
        layout.setEmptyAction(v -> calls.add("empty"));
        layout.setErrorAction(v -> calls.add("error"));
        layout.showEmptyView();
        // The click goes to the state view's root, where the action is attached, not to its text.
        root(empty).performClick();
        layout.showErrorView("请求失败!");
        root(error).performClick();
        assertEquals(2, calls.size());
        assertEquals("empty", calls.get(0));
        assertEquals("error", calls.get(1));
    }

    @Test
    public void customEmptyViewReplacesThePreviousOne() {
        View first = new View(layout.getContext());
        View second = new View(layout.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // A custom empty view is added as a child of the layout.
        layout.showCustomEmptyView(first, lp);
        // The copy constructor gives the second view its own LayoutParams object.
        layout.showCustomEmptyView(second, new FrameLayout.LayoutParams(lp));
        // Showing the second custom view removes the first one from the layout, leaving it with no
        // parent.
        assertNull(first.getParent());
        assertSame(layout, second.getParent());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // The built-in empty view stays hidden while a custom one is shown.
        assertEquals(View.GONE, shown(empty));

        layout.showContentView();
        // showContentView hides the custom empty view as well as the built-in ones.
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    private static View root(View v) {
        // v must lie inside a StateLayout; the loop climbs parents until it reaches the layout's
        // direct child.
        while (!(v.getParent() instanceof StateLayout)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
