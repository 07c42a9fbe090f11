/*
 * Drives the charter booking and dispatch screens under Robolectric against the stub server. Each
 * test launches a screen from a fresh MainActivity host through LaunchUtils and picks up the
 * started activity with Screens.next. It then fills fields, answers the framework pickers and taps
 * save. The helpers save, fillLine, fillForm and pickDate each turn one user step into taps and
 * picker answers, and save checks the latest toast. Successful bookings are checked by reading
 * back the JSON the stub server stored under charterFix or charterScattered.
 */
package com.talnevo.bus.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnevo.bus.R;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.utils.LaunchUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.answerPicker;
import static com.talnevo.bus.ui.Screens.next;
import static com.talnevo.bus.ui.Screens.row;
import static com.talnevo.bus.ui.Screens.stored;
import static com.talnevo.bus.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F1–F3: charter booking and dispatch on the second server, opened through LaunchUtils.launchBook / launchAppoint. */
public class CharterBookingJobsTest extends ServerTestBase {
    /**
     * The activity LaunchUtils starts screens from; host() builds a new one before each test.
     */
    private Activity host;

    @Before
    public void host() {
        // setup() takes the activity through create, start and resume, so it is live when the
        // launch helpers use it.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** F1: 固定包车预定 — vehicle types load, the form's checks, two line rows, the booking is stored. */
    @Test
    public void f1FixedCharter() throws Exception {
        // Argument 0 opens the fixed charter form and f2 passes 1 for the scattered one; the
        // stored kind and CharteredType follow (charterFix with 1 here, charterScattered with 2
        // there).
        LaunchUtils.launchBook(host, 0);
        InsteadBookActivity book = next(InsteadBookActivity.class);
        RecyclerView lines = book.findViewById(R.id.recycle_item);
        // row(lines, 1, 0) first waits until the adapter shows its single input row; only then is
        // the type spinner's content checked.
        Spinner types = row(lines, 1, 0).findViewById(R.id.spin_carParma);
        assertEquals(3, types.getCount());
        assertEquals("中型客车(30座)", types.getItemAtPosition(1).toString());

        // Each save resets toasts, taps save and compares the message, so this sequence walks the
        // checks in the order the form applies them: start date, date range, customer, phone,
        // vehicle count, then at least one line.
        save(book, "起始日期不能为空");
        pickDate(book, R.id.edit_start_time, 3);
        pickDate(book, R.id.edit_end_time, 1);
        // An end date one day ahead lies before the start three days ahead, so the range check
        // fires; sixty days ahead then passes it.
        save(book, "请输入正确的起始日期");
        pickDate(book, R.id.edit_end_time, 60);
        save(book, "请输入客户名称");
        ((EditText) book.findViewById(R.id.ed_custormName)).setText("县工业园管委会");
        save(book, "请输入手机号码");
        EditText phone = book.findViewById(R.id.ed_telePhone);
        // A landline-style number fails the format check that the eleven-digit mobile number below
        // passes.
        phone.setText("0794-1234");
        save(book, "手机号码格式不正确");
        phone.setText("13912345678");
        save(book, "请输入总车辆数");
        ((EditText) book.findViewById(R.id.ed_carNum)).setText("3");
        save(book, "至少需要输入一条线路信息");

        // Row 0 is the input row; after its add button is tapped the list holds two rows and the
        // new input row sits at index 1, which is why fillLine waits for i + 1 rows.
        fillLine(lines, 0, "工业园通勤线", "2", 7, 17, 1);
        click(row(lines, 1, 0).findViewById(R.id.img_add));
        fillLine(lines, 1, "加班线", "1", 18, 20, 0);
        save(book, "请输入乘车人数");
        ((EditText) book.findViewById(R.id.ed_personNum)).setText("40");
        save(book, "请输入计划工作日");
        ((EditText) book.findViewById(R.id.ed_planDay)).setText("22");
        ((Spinner) book.findViewById(R.id.spin_pay_means)).setSelection(4);
        // Null skips the immediate toast check; the success toast is read with awaitToast instead.
        save(book, null);
        assertEquals("保存成功", awaitToast());
        assertTrue(book.isFinishing());

        // The first record under charterFix is the body this save submitted.
        JsonObject sent = (JsonObject) stored("charterFix").get(0);
        assertEquals(1, sent.get("CharteredType").getAsInt());
        assertEquals(40, sent.get("Seating").getAsInt());
        assertEquals(22, sent.get("WorkDays").getAsInt());
        // BeginDate is the start date picked three days ahead, formatted by day() as yyyy-MM-dd.
        assertEquals(day(3), sent.get("BeginDate").getAsString());
        JsonArray rows = sent.getAsJsonArray("VehicleLineInfos");
        assertEquals(2, rows.size());
        JsonObject first = rows.get(0).getAsJsonObject();
        assertEquals("工业园通勤线", first.get("CustomerLineName").getAsString());
        // The picker answer of hour 7, minute 0 is stored as 07:00.
        assertEquals("07:00", first.get("BeginTime").getAsString());
        // Spinner position 1 comes back as VehicleTypeAlisaId 2; the recycled-row test gets id 3
        // from position 2.
        assertEquals(2, first.getAsJsonArray("VehiceTypeInfos").get(0).getAsJsonObject().get("VehicleTypeAlisaId").getAsInt());
        assertEquals("加班线", rows.get(1).getAsJsonObject().get("CustomerLineName").getAsString());
    }

    /** F2: 零散包车预定 — the contract-only rows are hidden and one line is enough. */
    @Test
    public void f2ScatteredCharter() throws Exception {
        LaunchUtils.launchBook(host, 1);
        InsteadBookActivity book = next(InsteadBookActivity.class);
        // The scattered form hides the passenger-count row; passenger count and work days are
        // never filled here, yet saving succeeds.
        assertEquals(View.GONE, book.findViewById(R.id.lin_personNum).getVisibility());
        RecyclerView lines = book.findViewById(R.id.recycle_item);
        row(lines, 1, 0);
        pickDate(book, R.id.edit_start_time, 1);
        pickDate(book, R.id.edit_end_time, 1);
        ((EditText) book.findViewById(R.id.ed_custormName)).setText("第一中学");
        ((EditText) book.findViewById(R.id.ed_telePhone)).setText("13912345678");
        ((EditText) book.findViewById(R.id.ed_carNum)).setText("99999999999");
        fillLine(lines, 0, "研学旅行", "1", 13, 17, 2);
        // An eleven-digit vehicle count is refused with its own message, and then a count of 1
        // passes.
        save(book, "请输入正确的总车辆数");
        ((EditText) book.findViewById(R.id.ed_carNum)).setText("1");
        save(book, null);
        assertEquals("保存成功", awaitToast());
        JsonObject sent = (JsonObject) stored("charterScattered").get(0);
        assertEquals(2, sent.get("CharteredType").getAsInt());
        assertEquals("研学旅行", sent.getAsJsonArray("VehicleLineInfos").get(0).getAsJsonObject().get("CustomerLineName").getAsString());
    }

    /** F1: a row holder reused for another row, as when the list scrolls: the input row stays editable and keeps what was entered. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void f1RecycledLineRows() throws Exception {
        LaunchUtils.launchBook(host, 1);
        InsteadBookActivity book = next(InsteadBookActivity.class);
        RecyclerView lines = book.findViewById(R.id.recycle_item);
        fillLine(lines, 0, "工业园通勤线", "2", 7, 17, 1);
        click(row(lines, 1, 0).findViewById(R.id.img_add));
        RecyclerView.Adapter adapter = lines.getAdapter();
        // A holder created outside the list's layout acts as a recycled one: binding it to row 0
        // and then row 1 is a holder scrolled from the stored line onto the input row.
        RecyclerView.ViewHolder spare = adapter.createViewHolder(lines, 0);
        adapter.bindViewHolder(spare, 0);
        adapter.bindViewHolder(spare, 1);
        // The name and start-time fields must stay focusable and enabled after the holder showed
        // the stored line.
        assertTrue(spare.itemView.findViewById(R.id.ed_road).isFocusable());
        assertTrue(spare.itemView.findViewById(R.id.ed_startTime).isEnabled());
        fillLine(lines, 1, "加班线", "1", 18, 20, 2);
        // Rebinding the spare to row 0 after row 1 was filled must not disturb row 1's entries,
        // which the stored second line then proves (type position 2, id 3).
        adapter.bindViewHolder(spare, 0);
        fillForm(book, "3");
        save(book, null);
        assertEquals("保存成功", awaitToast());
        JsonArray rows = ((JsonObject) stored("charterScattered").get(0)).getAsJsonArray("VehicleLineInfos");
        assertEquals(2, rows.size());
        JsonObject second = rows.get(1).getAsJsonObject();
        assertEquals("加班线", second.get("CustomerLineName").getAsString());
        assertEquals(3, second.getAsJsonArray("VehiceTypeInfos").get(0).getAsJsonObject().get("VehicleTypeAlisaId").getAsInt());
    }

    /** F1: without the vehicle types (no network) there is no line row, and saving asks for one. */
    @Test
    public void f1NoVehicleTypes() {
        // With the vehicle-type request failing, no input row appears; the failure's toast is
        // awaited and ignored.
        StubServer.failPath("BaseData/GetVehicleTypeAlias", 0);
        LaunchUtils.launchBook(host, 1);
        InsteadBookActivity book = next(InsteadBookActivity.class);
        awaitToast();
        fillForm(book, "1");
        save(book, "至少需要输入一条线路信息");
    }

    /** F3: today's dispatch list (派车信息) and one dispatch in detail. */
    @Test
    public void f3TodaysDispatch() {
        LaunchUtils.launchAppoint(host);
        AppointActivity list = next(AppointActivity.class);
        // The dispatch list must hold two rows; row 0's title joins date, line name and charter
        // type with two spaces.
        View first = row(list.findViewById(R.id.recycle_item), 2, 0);
        assertEquals(day(0) + "  工业园通勤线  固定包车", text(first, R.id.carName));
        click(first.findViewById(R.id.lin_car));
        View detail = next(AppointDetailActivity.class).getWindow().getDecorView();
        assertEquals("县工业园管委会", text(detail, R.id.tv_customerName));
        assertEquals("李师傅", text(detail, R.id.tv_divierName));
        assertEquals("600.0", text(detail, R.id.tv_price));
    }

    private static void save(Activity book, String toast) {
        // Resetting first makes the latest toast belong to this tap; if the tap shows none,
        // getTextOfLatestToast returns null and a non-null expectation fails.
        ShadowToast.reset();
        click(book.findViewById(R.id.tv_save));
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Fills line row i: name, vehicle count, along address, begin and end hour, vehicle type. */
    private static void fillLine(RecyclerView lines, int i, String name, String count, int from, int to, int type) {
        // Row i is the input row, so the list must hold i + 1 rows: the i stored lines and itself.
        View row = row(lines, i + 1, i);
        ((EditText) row.findViewById(R.id.ed_road)).setText(name);
        ((EditText) row.findViewById(R.id.ed_carNum)).setText(count);
        ((EditText) row.findViewById(R.id.ed_roadLine)).setText("县政府");
        // Times use the framework TimePickerDialog, where answerPicker passes only the first two
        // values, as hour and minute.
        click(row.findViewById(R.id.ed_startTime));
        answerPicker(from, 0, 0);
        click(row.findViewById(R.id.ed_endTime));
        answerPicker(to, 0, 0);
        ((Spinner) row.findViewById(R.id.spin_carParma)).setSelection(type);
        // Calling row() again relays out the list after the edits, before a caller taps the row's
        // add button.
        row(lines, i + 1, i);
    }

    /** Fills the scattered form's dates, customer, phone and vehicle count. */
    private static void fillForm(Activity book, String count) {
        pickDate(book, R.id.edit_start_time, 1);
        pickDate(book, R.id.edit_end_time, 1);
        ((EditText) book.findViewById(R.id.ed_custormName)).setText("第一中学");
        ((EditText) book.findViewById(R.id.ed_telePhone)).setText("13912345678");
        ((EditText) book.findViewById(R.id.ed_carNum)).setText(count);
    }

    private static void pickDate(Activity book, int field, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so sixty days from any date is still a
        // valid picker date.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        click(book.findViewById(field));
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so no adjustment
        // is made.
        answerPicker(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private static String day(int daysFromToday) {
        // The long literal keeps the product from overflowing int: sixty days is 5,184,000,000 ms,
        // beyond Integer.MAX_VALUE.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }
}
