/*
 * Robolectric tests that drive the reminder screens against the stub server and check both what
 * the screens show and what the server then holds. The base class logs in before every test. Most
 * tests first seed one reminder through the Api with saveOne(), then open the list from a bare
 * host activity. next() builds whichever activity the app started last. pick() and time() answer
 * the dialogs and time picker, frame() lets posted work run, and saved() reads the server's
 * reminders back. Each launch must be followed by exactly one next(), because next() takes one
 * started intent off Robolectric's queue.
 */
package com.talnevo.bus.ui.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.remind.model.RemindInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/** C1–C5: boarding reminders listed, created, edited, switched and deleted by the logged-in user. */
public class RemindJobsTest extends ServerTestBase {
    /** The screen the LaunchUtils calls start from. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs before every test, so the screens and the direct Api calls in saved() and saveOne() all
     * act for the same user.
     */
    @Before
    public void logIn() throws Exception {
        login();
    }

    /**
     * The class is resolved from the started intent's component, and the activity is built with
     * that intent so its extras arrive. T is inferred from the caller's assignment, so a wrong
     * target type fails there with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Each call takes one intent off the started-activity queue, so two launches need two
            // calls, in order.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so tests need no checked exception for a bad class
            // name.
            throw new AssertionError(e);
        }
    }

    /**
     * Advances the main looper by 50 ms of fake time, running posted and briefly delayed tasks, so
     * RecyclerView children exist before getChildAt reads them.
     */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The reminders the server holds for the user. */
    static List<RemindInfo> saved() throws Exception {
        // Calls the same Api singleton the app uses, synchronously. A null responseData becomes an
        // empty list, so callers can use isEmpty() or get(0) without a null check.
        List<RemindInfo> list = Api.getInstance().service.remindList(1, 100).execute().body().responseData;
        return list == null ? Collections.<RemindInfo>emptyList() : list;
    }

    /** Line 1 up, board at 县政府, remind 2 stops ahead, Mon and Wed 18:00–19:00. */
    static void saveOne() throws Exception {
        // Type "10" is the weekday mask: Mon is 2 and Wed is 8 (c3 adds Fri as 32, giving 42).
        // Siteid 3 is the stop the screens show as 县政府. With udType "1", the edit screen shows 步行街
        // as the next stop, where c2's other direction shows 人民医院.
        Map<String, String> p = new HashMap<>();
        p.put("LineId", "1");
        p.put("Siteid", "3");
        p.put("Type", "10");
        p.put("udType", "1");
        // Both times fall on today, and keep the current seconds and milliseconds, so tests
        // compare only differences or the HH:mm text.
        p.put("StartTime", String.valueOf(at(18, 0)));
        p.put("EndTime", String.valueOf(at(19, 0)));
        p.put("SiteDiff", "2");
        // "00" is the success code. Asserting it here stops a test at once if seeding fails.
        assertEquals("00", Api.getInstance().service.submitRemind(p).execute().body().responseCode);
    }

    /**
     * Takes the current moment and replaces only the hour and minute. at(19, 0) - at(18, 0) is
     * therefore 3,600,000 ms plus any milliseconds that pass between the two calls.
     */
    static long at(int hour, int minute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /**
     * Launches the list from host and waits until the adapter holds the expected count. For an
     * empty list it also waits for the add_remind view, which only the empty state shows. A final
     * frame() lays out the rows.
     */
    RemindListActivity openList(int rows) {
        LaunchUtils.launchRemindList(host);
        RemindListActivity list = next();
        await(() -> list.mAdapter.getItemCount() == rows && (rows > 0 || list.findViewById(R.id.add_remind) != null));
        frame();
        return list;
    }

    /** The list dialog shown last, with rows picked by tapping them. */
    static MaterialDialog pick(Integer... rows) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        frame();
        for (int row : rows) dialog.getRecyclerView().getChildAt(row).performClick();
        return dialog;
    }

    /** Answers the time picker the save screen shows, as its OK button would. */
    static void time(RemindSaveActivity save, int layout, int hour, int minute) {
        // The click shows the picker as a fragment. executePendingTransactions commits it so
        // findFragmentByTag can find it under "datepickerdialog".
        click(save.findViewById(layout));
        save.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) save.getFragmentManager().findFragmentByTag("datepickerdialog");
        // Sets the second to 0 and fires the listener directly, then dismisses, so the save screen
        // receives the time just as it would from the dialog.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
    }

    static void saveAndExpect(RemindSaveActivity save, String toast) {
        // Clears earlier toasts so awaitToast() can only return the one this save produces.
        ShadowToast.reset();
        save.findViewById(R.id.head_right_text).performClick();
        assertEquals(toast, awaitToast());
    }

    @Test
    public void c1EmptyListOffersToAddAReminder() {
        RemindListActivity list = openList(0);
        assertEquals("上车提醒", text(list, R.id.head_title));
        list.findViewById(R.id.add_remind).performClick();
        // Both entry points, add_remind and the header button, must open the line-number input.
        // Each check pops its own intent.
        assertEquals(RemindInputLineActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.head_right_text).performClick();
        assertEquals(RemindInputLineActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c2CreateFromLineNumberAndStationWithItsChecksThenTheOpenListShowsIt() throws Exception {
        RemindListActivity list = openList(0);
        list.findViewById(R.id.head_right_text).performClick();
        RemindInputLineActivity input = next();
        // An empty line number is refused with a toast before any screen opens.
        click(input.findViewById(R.id.search_btn));
        assertEquals("请输入要提醒的公交车线路", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.line_number)).setText("1");
        click(input.findViewById(R.id.search_btn));

        RemindChoiceStationActivity stations = next();
        RecyclerView rows = stations.findViewById(R.id.recycler_view);
        // The direction text loads asynchronously, so it is awaited. remind_change then flips it,
        // and the reminder is later stored with udType 2.
        await(() -> text(stations, R.id.station_info).equals("汽车站 → 火车站"));
        click(stations.findViewById(R.id.remind_change));
        await(() -> text(stations, R.id.station_info).equals("火车站 → 汽车站"));
        assertEquals("1路", text(stations, R.id.line_name));
        frame();
        // In this direction the fourth row is 县政府, which is stored as siteId 3.
        assertEquals("县政府", text(rows.getChildAt(3), R.id.station_name));
        rows.getChildAt(3).performClick();

        RemindSaveActivity save = next();
        assertEquals("1路", text(save, R.id.line_name));
        assertEquals("县政府", text(save, R.id.station_name));
        assertEquals("人民医院", text(save, R.id.next_station_name));
        // The save checks run in order: cycle, then start time, then end time, then end after
        // start. Each call here fills exactly the one gap the previous toast named.
        saveAndExpect(save, "请选择提醒周期");
        click(save.findViewById(R.id.cycle_layout));
        // Indices 0 and 2 give 周一,周三, which is stored as mask 2 + 8 = 10.
        pick(0, 2).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("周一,周三", text(save, R.id.cycle));
        saveAndExpect(save, "请选择出发时间");
        time(save, R.id.begin_time_layout, 18, 0);
        saveAndExpect(save, "请选择返程时间");
        // 08:00 is before the 18:00 start, so saving is refused.
        time(save, R.id.end_time_layout, 8, 0);
        saveAndExpect(save, "结束时间不可在开始时间之前");
        time(save, R.id.end_time_layout, 19, 30);
        click(save.findViewById(R.id.station_count_layout));
        pick(2);
        assertEquals("提前2站", text(save, R.id.station_count));
        saveAndExpect(save, "提交成功");
        // On success the save screen returns to the list with CLEAR_TOP set.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        RemindInfo held = saved().get(0);
        assertEquals(10, held.remindType);
        assertEquals("周一,周三", held.remindTypeDesc);
        assertEquals(2, held.udType);
        assertEquals(3, held.siteId);
        assertEquals(2, held.siteDiff);
        // 18:00 to 19:30 is 90 minutes, or 5,400,000 ms. The allowed difference is one minute.
        assertEquals(60 * 90 * 1000, held.endTime - held.startTime, 60 * 1000);
        // the list left open under the reminder screens reloads on remind_list_refresh
        await(() -> list.mAdapter.getItemCount() == 1);
        // A second list is built from the returned intent to check what a freshly opened list
        // shows.
        RemindListActivity shown = Robolectric.buildActivity(RemindListActivity.class, back).setup().get();
        await(() -> shown.mAdapter.getItemCount() == 1);
        frame();
        View row = shown.mRecyclerView.getChildAt(0);
        assertEquals("1路", text(row, R.id.line_name));
        assertEquals("县政府", text(row, R.id.station_name));
        assertEquals("提前2站", text(row, R.id.station_count));
        assertEquals("周一,周三", text(row, R.id.cycle));
        assertEquals("18:00 - 19:30", text(row, R.id.time));
        // A newly created reminder starts switched on.
        assertTrue(((Switch) row.findViewById(R.id.remind_switch)).isChecked());
    }

    @Test
    public void c3EditAReminderKeepsItsLineAndStop() throws Exception {
        saveOne();
        // The id is kept so the test can show the edit updated this reminder rather than adding
        // another.
        String id = saved().get(0).id;
        RemindListActivity list = openList(1);
        list.mRecyclerView.getChildAt(0).performClick();
        RemindSaveActivity edit = next();
        assertEquals("县政府", text(edit, R.id.station_name));
        // Next stop for the udType 1 direction that saveOne() stored.
        assertEquals("步行街", text(edit, R.id.next_station_name));
        assertEquals("提前2站", text(edit, R.id.station_count));
        assertEquals("18:00", text(edit, R.id.begin_time));
        assertEquals("19:00", text(edit, R.id.end_time));
        click(edit.findViewById(R.id.cycle_layout));
        MaterialDialog days = pick(4); // Mon and Wed come ticked from the mask 10
        days.getActionButton(DialogAction.POSITIVE).performClick();
        // Index 4 is 周五, added to the pre-ticked Mon and Wed.
        assertEquals("周一,周三,周五", text(edit, R.id.cycle));
        click(edit.findViewById(R.id.station_count_layout));
        // Row 0 sets the stop difference to 0, which is checked below as siteDiff.
        pick(0);
        saveAndExpect(edit, "提交成功");

        List<RemindInfo> held = saved();
        assertEquals(1, held.size());
        assertEquals(id, held.get(0).id);
        // Mon 2 + Wed 8 + Fri 32 = 42.
        assertEquals(2 + 8 + 32, held.get(0).remindType);
        assertEquals(0, held.get(0).siteDiff);
        assertEquals(3, held.get(0).siteId);
    }

    @Test
    public void weekdayMaskDecodedForEditingAndAMasklessReminderMustGetDays() throws Exception {
        saveOne();
        RemindInfo info = saved().get(0);
        LaunchUtils.launchRemindSave(host, info);
        RemindSaveActivity edit = next();
        click(edit.findViewById(R.id.cycle_layout));
        // Mask 10 decodes to ticked indices 0 (Mon) and 2 (Wed).
        assertArrayEquals(new Integer[]{0, 2}, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndices());

        // A reminder with no mask and no text must be refused until days are chosen.
        info.remindType = 0;
        info.remindTypeDesc = "";
        LaunchUtils.launchRemindSave(host, info);
        RemindSaveActivity bare = next();
        saveAndExpect(bare, "请选择提醒周期");
        click(bare.findViewById(R.id.cycle_layout));
        MaterialDialog days = pick(4);
        // Nothing came pre-ticked, so only the tapped index is selected.
        assertArrayEquals(new Integer[]{4}, days.getSelectedIndices());
        days.getActionButton(DialogAction.POSITIVE).performClick();
        saveAndExpect(bare, "提交成功");
        // Fri alone is mask 32.
        assertEquals(32, saved().get(0).remindType);
        assertEquals("周五", saved().get(0).remindTypeDesc);
    }

    @Test
    public void c4SwitchAReminderOffAndOn() throws Exception {
        saveOne();
        RemindListActivity list = openList(1);
        Switch toggle = list.mRecyclerView.getChildAt(0).findViewById(R.id.remind_switch);
        toggle.performClick();
        assertEquals("设置成功", awaitToast());
        // The switch, the server record and the adapter's data must all agree after the toggle.
        assertFalse(toggle.isChecked());
        assertFalse(saved().get(0).isEnable);
        assertFalse(list.mAdapter.getDatas().get(0).isEnable);
        // Cleared so the second awaitToast() sees the new toast, not the first.
        ShadowToast.reset();
        toggle.performClick();
        assertEquals("设置成功", awaitToast());
        assertTrue(saved().get(0).isEnable);
    }

    /** A switch whose request fails says so and shows the state kept. */
    @Test
    public void failedSwitchSpringsBack() throws Exception {
        saveOne();
        RemindListActivity list = openList(1);
        // Makes the enable request fail, so the switch's change cannot be stored.
        StubServer.failPath("api/Remind/SetEnableByOn", 0);
        list.mRecyclerView.getChildAt(0).findViewById(R.id.remind_switch).performClick();
        awaitToast();
        frame();
        // Looked up again after frame(), so the check sees the row as laid out after the failure.
        assertTrue(((Switch) list.mRecyclerView.getChildAt(0).findViewById(R.id.remind_switch)).isChecked());
    }

    /** A save whose request fails says so and closes its progress dialog. */
    @Test
    public void failedSaveClosesItsProgress() throws Exception {
        saveOne();
        // Set before the save screen opens, so the save request fails.
        StubServer.failPath("api/Remind/SaveByOn", 0);
        LaunchUtils.launchRemindSave(host, saved().get(0));
        RemindSaveActivity edit = next();
        // Saves the loaded reminder unchanged.
        edit.findViewById(R.id.head_right_text).performClick();
        awaitToast();
        // The latest dialog is the one shown while the save ran.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void c5DeleteAfterConfirming() throws Exception {
        saveOne();
        RemindListActivity list = openList(1);
        // A long press asks for confirmation before deleting.
        list.mRecyclerView.getChildAt(0).performLongClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("提醒删除", ask.getTitleView().getText().toString());
        assertEquals("确定要删除这个提醒么？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("删除成功", awaitToast());
        // After deletion the adapter is empty, the empty-state view is back and the server holds
        // nothing.
        assertEquals(0, list.mAdapter.getItemCount());
        assertNotNull(list.findViewById(R.id.add_remind));
        assertTrue(saved().isEmpty());
    }
}
