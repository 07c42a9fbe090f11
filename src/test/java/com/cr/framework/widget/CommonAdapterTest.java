/*
 * Robolectric tests for CommonAdapter, run on a RecyclerView that is measured and laid out by
 * hand. Each test starts from an adapter built with a null list, whose rows show "position:item"
 * in a stock one-line layout. The tests check row binding, click reporting, and how the
 * refreshView overloads, getDatas and clear change the data.
 */
package com.cr.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdapterTest {
    private RecyclerView recyclerView;
    private CommonAdapter<String> adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        // Built with a null list, as several of the app's adapters are.
        adapter = new CommonAdapter<String>(app, null) {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                // The position prefix lets assertions confirm that each item is bound at its own
                // position.
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void layout() {
        // RecyclerView creates child views only during layout, so without this pass getChildCount
        // stays 0. 480 by 800 px is tall enough to attach every row used here.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    private String row(int i) {
        // After layout(), and while the list is not scrolled, the i-th attached child is also
        // adapter position i.
        return ((TextView) recyclerView.getChildAt(i).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void bindsRowsAndReportsItemClicks() {
        adapter.refreshView(Arrays.asList("一路", "二路", "三路"));
        layout();
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("0:一路", row(0));
        assertEquals("2:三路", row(2));

        final List<Object> clicked = new ArrayList<>();
        // The listener receives the clicked view, its holder and its adapter position.
        adapter.setOnItemClickListener((view, holder, position) -> {
            clicked.add(position);
            clicked.add(holder);
        });
        View second = recyclerView.getChildAt(1);
        // Clicking the second child must report position 1 and the same holder that RecyclerView
        // keeps for that child.
        second.performClick();
        assertEquals(1, clicked.get(0));
        assertSame(recyclerView.getChildViewHolder(second), clicked.get(1));
    }

    @Test
    public void refreshReplacesPagesAppendAndClearEmpties() {
        // An adapter made with a null list starts empty, and appending null leaves it empty
        // without throwing.
        assertTrue(adapter.isEmpty());
        adapter.refreshView(false, null);
        assertTrue(adapter.isEmpty());

        // true replaces and false appends: [a, b] followed by c gives [a, b, c], with c bound at
        // row 2.
        adapter.refreshView(true, Arrays.asList("a", "b"));
        adapter.refreshView(false, Arrays.asList("c"));
        layout();
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDatas());
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("2:c", row(2));

        // A replace discards all earlier pages.
        adapter.refreshView(true, Arrays.asList("d"));
        assertEquals(Arrays.asList("d"), adapter.getDatas());
        // Rows can be removed through getDatas (as RemindListActivity does) even after a fixed-size list.
        adapter.getDatas().remove(0);
        // Removing the only row must make isEmpty true, so isEmpty has to read the same list that
        // getDatas returns.
        assertTrue(adapter.isEmpty());

        adapter.refreshView(Arrays.asList("e", "f"));
        adapter.clear();
        layout();
        // After clear and a new layout pass no rows are attached, so clear must both empty the
        // data and notify the view.
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, recyclerView.getChildCount());
    }
}
