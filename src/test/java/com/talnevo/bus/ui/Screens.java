package com.talnevo.bus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.widget.RefreshLayout.MaterialRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.talnevo.bus.testing.ServerTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens of the job tests: open what the app started, tap rows, answer pickers. */
public final class Screens {
    private Screens() {
    }

    /** Builds the activity the app started last, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        // nextScreen skips permission requests, so the intent checked here is a real screen.
        Intent intent = nextScreen();
        assertNotNull("no screen was started", intent);
        // The started intent names only the component, so the class name is what gets compared.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the same intent passes its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps a view; ButterKnife takes one click per looper turn, so its guard is opened first (a turn
     * an earlier test left unfinished is over) and the frame after the tap runs.
     */
    public static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so one reset opens the guard of every ButterKnife listener.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs the work the tap posted, including the guard's re-opening.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, passing over the system's permission dialogs. */
    public static Intent nextScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && !Intent.ACTION_DIAL.equals(intent.getAction()));
        return intent;
    }

    /** The shown fragment of the given class in an activity (or its fragments' children). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only one level of child fragments is searched, and the first match wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list holds n rows and returns row i, laid out so it can be tapped. */
    public static View row(RecyclerView list, int n, int i) {
        try {
            // The count must equal n, so more rows fail as well as fewer.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        } catch (AssertionError e) {
            throw new AssertionError("expected " + n + " rows, shown " + (list.getAdapter() == null ? "none" : list.getAdapter().getItemCount()));
        }
        // Scrolling first makes position i one of the laid-out children.
        list.scrollToPosition(i);
        await(() -> {
            if (list.findViewHolderForAdapterPosition(i) == null || list.isLayoutRequested()) {
                // If the holder is missing or a layout is pending, the list is measured and laid
                // out by hand: 480 px wide, at most 4000 px tall.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 480, list.getMeasuredHeight());
            }
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        // Never null here, because the wait above only returns once the holder exists.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps item i of the MaterialDialog shown last (a list or single-choice dialog). */
    public static void chooseItem(int i) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(row(dialog.getRecyclerView(), dialog.getItems().size(), i));
    }

    /** Answers the framework date or time picker shown last: sets it, then presses its positive button. */
    public static void answerPicker(int a, int b, int c) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dates take year, 0-based month and day. Times take hour and minute, and c is ignored.
        if (dialog instanceof android.app.DatePickerDialog) ((android.app.DatePickerDialog) dialog).updateDate(a, b, c);
        else ((android.app.TimePickerDialog) dialog).updateTime(a, b);
        // The positive button fires the dialog's set listener.
        click(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Answers the material date or time picker the activity shows (tag "datepickerdialog") as its OK button would. */
    public static void answerMaterialPicker(Activity activity, int a, int b, int c) {
        // These pickers are framework fragments, so the framework fragment manager is searched,
        // not the support one.
        await(() -> activity.getFragmentManager().findFragmentByTag("datepickerdialog") != null);
        Object picker = activity.getFragmentManager().findFragmentByTag("datepickerdialog");
        if (picker instanceof com.wdullaer.materialdatetimepicker.date.DatePickerDialog) {
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog d = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) picker;
            // The listener is called directly. Time pickers get 0 seconds.
            d.getOnDateSetListener().onDateSet(d, a, b, c);
            d.dismiss();
        } else {
            com.wdullaer.materialdatetimepicker.time.TimePickerDialog t = (com.wdullaer.materialdatetimepicker.time.TimePickerDialog) picker;
            t.getOnTimeSetListener().onTimeSet(t, a, b, 0);
            t.dismiss();
        }
        // Flushes the dismiss, so the next lookup by tag does not find this picker again.
        activity.getFragmentManager().executePendingTransactions();
    }

    /** Pulls the list up past its footer, as a user asks for the next page. */
    public static void pullUp(MaterialRefreshLayout layout) {
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        // The list sits at its last item, so the upward drag reaches past the footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y 700 and moves up to 300, a 400 px drag with events 20 ms
        // apart, then lifts at 100 ms.
        float[] ys = {700, 650, 500, 300};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 300, 0);
        layout.dispatchTouchEvent(up);
        up.recycle();
    }

    /** The submissions the stub server stored under a kind (demand, chartered, charterFix, charterScattered). */
    @SuppressWarnings("unchecked")
    public static List<Object> stored(String kind) throws Exception {
        // Both fields are read by reflection. The store is static, and a kind with no records
        // gives null.
        Field f = StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        Field r = store.getClass().getDeclaredField("records");
        r.setAccessible(true);
        return ((Map<String, List<Object>>) r.get(store)).get(kind);
    }
}
