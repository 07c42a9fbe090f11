/*
 * Drives the customised-bus tab of MainActivity under Robolectric against the stub server that
 * ServerTestBase provides. Each test logs in, opens the made tab, and walks one flow through the
 * screens with the Screens helpers. It then checks what the screens show and, through Api calls or
 * stored records, what the server kept. Payment runs through PayTask's test hook: a purchase test
 * expects 支付失败 until it sets "9000" itself, and @After clears the hook. Form tests submit again
 * after each field they fill, so each validation toast appears in turn.
 */
package com.talnevo.bus.ui.custom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.model.OrderListInfo;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.homepage.CustomFragment;
import com.talnevo.bus.ui.custom.fragment.OpenRecruitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.talnevo.bus.ui.Screens.answerMaterialPicker;
import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.chooseItem;
import static com.talnevo.bus.ui.Screens.fragment;
import static com.talnevo.bus.ui.Screens.next;
import static com.talnevo.bus.ui.Screens.nextScreen;
import static com.talnevo.bus.ui.Screens.row;
import static com.talnevo.bus.ui.Screens.stored;
import static com.talnevo.bus.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E5–E9: the customised-bus tab (定制公交): buying and paying, demands, charters and activity lines. */
public class CustomBusJobsTest extends ServerTestBase {
    private MainActivity main;

    @Before
    public void openMadeTab() throws Exception {
        // The session is made before the activity is built, so the tab and the later direct Api
        // calls run as that logged-in user.
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_made switches MainActivity to the made tab, where CustomFragment lives; tap() finds
        // its views only once this has run.
        click(main.findViewById(R.id.rb_made));
    }

    @After
    public void unpaid() {
        // Clears the stubbed pay result so a "9000" set by one test never leaves a later test
        // already paid.
        PayTask.setResultForTest(null, null, null);
    }

    /**
     * Looks the id up inside CustomFragment's own view, so it only reaches buttons of the made
     * tab.
     */
    private void tap(int id) {
        click(fragment(main, CustomFragment.class).getView().findViewById(id));
    }

    /** E5: schedule row → detail → 立即购买 (本月月票) → order; unpaid, then paid (the provider then tells the server). */
    @Test
    public void e5BuyScheduleTicket() throws Exception {
        ((TabLayout) fragment(main, CustomFragment.class).getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 is the open-lines page; this taps the layout of its first row to open that
        // schedule's detail.
        click(row(fragment(main, OpenRecruitFragment.class).mRecyclerView, 1, 0).findViewById(R.id.layout));
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        // The detail texts are filled only after the schedule loads, so the assertions wait until
        // mDetail is set.
        await(() -> detail.mDetail != null);
        assertEquals("新城小区—第一中学", text(detail, R.id.route_name));
        assertEquals("有票", text(detail, R.id.is_can_buy));
        click(detail.findViewById(R.id.buy));
        // The second choice of the buy dialog is the monthly ticket, which is why the order shows
        // ¥80.0, the same 月票 price the schedule detail lists.
        chooseItem(1);
        ScheduleOrderActivity order = next(ScheduleOrderActivity.class);
        assertEquals("¥80.0", text(order, R.id.route_price));
        assertEquals("新城小区", text(order, R.id.up_station_name));

        // No pay result is set yet, so this first submit is expected to fail payment while the
        // server still records the order.
        click(order.findViewById(R.id.submit_order));
        assertEquals("支付失败", awaitToast());
        // After a failed payment the progress dialog is gone and the screen stays open, so the
        // user can submit again.
        assertFalse("the order form is usable again", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order.isFinishing());
        // Reads the order list straight from the server, so the check does not depend on any order
        // screen.
        List<OrderListInfo> pending = Api.getInstance().service.getOrderList(1, 1, 10).execute().body().responseData;
        assertEquals(1, pending.size());
        assertEquals(80.0, pending.get(0).totalPrice, 0);

        // Without this reset awaitToast could return the earlier 支付失败 instead of the new toast.
        ShadowToast.reset();
        PayTask.setResultForTest("9000", "", "");
        click(order.findViewById(R.id.submit_order));
        assertEquals("支付成功", awaitToast());
        assertTrue(order.isFinishing());
        assertTrue("the detail screen is closed too", detail.isFinishing());
        pending = Api.getInstance().service.getOrderList(1, 1, 10).execute().body().responseData;
        // Each submit created its own order, so the list now holds two, the unpaid first one
        // included.
        assertEquals(2, pending.size());
        // markPaid plays the payment provider telling the server, which makes the last ticket
        // become the 月票 checked next.
        assertTrue(StubServer.markPaid(pending.get(0).orderNumber));
        assertEquals("月票", Api.getInstance().service.getLastTicket(1, 1).execute().body().responseData.getTicketType());
    }

    /** E6: 出行需求 — the form's checks on points, line type and times, then the demand is stored. */
    @Test
    public void e6TravelDemand() throws Exception {
        tap(R.id.tip);
        NewTipActivity tip = next(NewTipActivity.class);
        // The header's submit is pressed with nothing filled, and then again after each field is
        // filled, so every toast names the next missing field.
        submitExpecting(tip, "请选择起点");
        pickAddress(tip, R.id.start_address, 0, "汽车站");
        submitExpecting(tip, "请选择终点");
        pickAddress(tip, R.id.end_address, 1, "第一中学");
        submitExpecting(tip, "请选择出发时间");
        click(tip.findViewById(R.id.line_type));
        // Choosing 往返 makes a return time required, which is why the next submit asks for 返程时间.
        chooseItem(2);
        assertEquals("往返", text(tip, R.id.line_type));
        click(tip.findViewById(R.id.start_time));
        answerMaterialPicker(tip, 8, 0, 0);
        submitExpecting(tip, "请选择返程时间");
        click(tip.findViewById(R.id.back_time));
        answerMaterialPicker(tip, 7, 30, 0);
        // The return picked at 7,30 is earlier than the start picked at 8,0, so the form refuses
        // it.
        submitExpecting(tip, "返程时间不可在出发时间之前");
        // Runs the main looper's work due in the next second before the return-time picker is
        // opened again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(tip.findViewById(R.id.back_time));
        answerMaterialPicker(tip, 17, 30, 0);
        // A null toast skips the check here; the success toast comes only after the server
        // answers, so it is awaited separately.
        submitExpecting(tip, null);
        assertEquals("需求提交成功，感谢您的参与", awaitToast());
        assertTrue(tip.isFinishing());
        Map<?, ?> demand = (Map<?, ?>) stored("demand").get(0);
        assertEquals("汽车站", demand.get("from"));
        // The stored type is 2, matching the 往返 entry picked at index 2.
        assertEquals(2, demand.get("type"));
    }

    /** E7: 商务包车 — the checks on dates, places, count and phone, then the charter request is stored. */
    @Test
    public void e7BusinessCharter() throws Exception {
        tap(R.id.charter);
        CharterActivity charter = next(CharterActivity.class);
        submitExpecting(charter, "请选择去程时间！");
        // One day before today trips the check that the outbound date is not in the past.
        pickDate(charter, R.id.leave_time, -1);
        submitExpecting(charter, "去程日期不能早于今天");
        pickDate(charter, R.id.leave_time, 2);
        submitExpecting(charter, "请选择回程时间！");
        // Outbound is today+2 and return today+1, so the return is one day early; today+3 then
        // passes.
        pickDate(charter, R.id.back_time, 1);
        submitExpecting(charter, "回程日期不能早于出发日期");
        pickDate(charter, R.id.back_time, 3);
        submitExpecting(charter, "请输入起始地");
        pickAddress(charter, R.id.start_address, 0, "汽车站");
        submitExpecting(charter, "请输入目的地");
        pickAddress(charter, R.id.bourn_address, 1, "抚州");
        submitExpecting(charter, "请输入人数");
        EditText count = charter.findViewById(R.id.person_count), phone = charter.findViewById(R.id.phone);
        // Eleven nines exceed the int range, and this count is refused as invalid before the zero
        // check is ever reached.
        count.setText("99999999999");
        submitExpecting(charter, "请输入正确的人数!");
        count.setText("0");
        submitExpecting(charter, "请输入大于0的人数!");
        count.setText("30");
        submitExpecting(charter, "请输入手机号");
        // Seven digits are refused as a phone number, while the eleven-digit one set next passes.
        phone.setText("1380000");
        submitExpecting(charter, "请输入正确的手机号");
        phone.setText("13912345678");
        ((android.widget.CheckBox) charter.findViewById(R.id.is_bill)).setChecked(true);
        submitExpecting(charter, null);
        assertEquals("包车申请已提交，客服将尽快与您联系", awaitToast());
        assertTrue(charter.isFinishing());
        Map<?, ?> sent = (Map<?, ?>) stored("chartered").get(0);
        // The charter is stored with string values, so the count and the invoice flag are compared
        // as text.
        assertEquals("1", sent.get("CharteredType"));
        assertEquals("30", sent.get("PeopleNumber"));
        assertEquals("true", sent.get("IsNeedInvoice"));
        assertEquals("抚州", sent.get("TerminalStation"));
    }

    /** E8: activity lines and a detail; the customer-service call dials once the call-phone permission is given. */
    @Test
    public void e8ActivityLineAndCustomerCall() {
        tap(R.id.active);
        ActiveLineListActivity list = next(ActiveLineListActivity.class);
        // Takes the first of two rows in the activity-line list.
        android.view.View first = row(list.mRecyclerView, 2, 0);
        assertEquals("蜜桔节观光专线", text(first, R.id.active_name));
        click(first.findViewById(R.id.layout));
        ActiveLineDetailActivity detail = next(ActiveLineDetailActivity.class);
        // The itinerary text arrives after the detail loads, so the check waits for it.
        await(() -> text(detail, R.id.arrange).contains("08:30 汽车站发车"));

        click(detail.findViewById(R.id.customer_layout));
        // Tapping customer service only requests CALL_PHONE; the request is recorded on the
        // activity's shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // nextScreen() is null because nothing has been started while the permission is still
        // unanswered.
        assertNull("no dial before the permission is given", nextScreen());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests by itself, so the grant is handed to the
        // callback with the recorded request code.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:00000000000", dial.getDataString());
    }

    /** E9: buy an activity-line ticket — the rider-count checks, an unpaid try, then a paid one. */
    @Test
    public void e9BuyActivityLineTicket() throws Exception {
        tap(R.id.active);
        click(row(next(ActiveLineListActivity.class).mRecyclerView, 2, 0).findViewById(R.id.layout));
        ActiveLineDetailActivity detail = next(ActiveLineDetailActivity.class);
        // The introduction is filled after loading, so the buy button is pressed only once it has
        // text.
        await(() -> text(detail, R.id.introduce).length() > 0);
        click(detail.findViewById(R.id.buy));
        ActiveLineOrderActivity order = next(ActiveLineOrderActivity.class);
        // The screen's texts are read from the decor view of the order window.
        android.view.View screen = order.getWindow().getDecorView();
        assertEquals("￥15.0", text(screen, R.id.active_price));
        assertEquals("汽车站", text(screen, R.id.up_station_name));
        EditText count = order.findViewById(R.id.person_count);
        assertEquals("1", count.getText().toString());
        count.setText("");
        click(order.findViewById(R.id.submit_order));
        // An empty count and a non-digit count are refused on the device at once, so the latest
        // toast is read without waiting.
        assertEquals("请输入乘车人数！", ShadowToast.getTextOfLatestToast());
        count.setText("两");
        click(order.findViewById(R.id.submit_order));
        assertEquals("请输入正确的数字！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        count.setText("0");
        click(order.findViewById(R.id.submit_order));
        // Zero gets past the local checks and is refused by the server, so its toast has to be
        // awaited.
        assertEquals("the server refuses it", "乘车人数须为1-20", awaitToast());

        ShadowToast.reset();
        count.setText("2");
        click(order.findViewById(R.id.submit_order));
        assertEquals("支付失败", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<OrderListInfo> pending = Api.getInstance().service.getOrderList(1, 1, 10).execute().body().responseData;
        // Two riders at ￥15.0 each give the 30.0 total of the pending order.
        assertEquals(30.0, pending.get(0).totalPrice, 0);

        ShadowToast.reset();
        PayTask.setResultForTest("9000", "", "");
        click(order.findViewById(R.id.submit_order));
        assertEquals("支付成功", awaitToast());
        assertTrue(order.isFinishing());
    }

    /**
     * HeadActivity's right header text acts as the submit button; the toast is reset first so the
     * check sees only this submit's answer, and a null toast asserts nothing.
     */
    private static void submitExpecting(com.talnevo.bus.base.HeadActivity form, String toast) {
        ShadowToast.reset();
        click(form.findViewById(R.id.head_right_text));
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The address picker (SearchAddressActivity) answers with a place. */
    private static void pickAddress(Activity form, int field, int code, String name) {
        // The field starts SearchAddressActivity for a result; the request code tells the start
        // address (0) from the end one (1).
        click(form.findViewById(field));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(com.talnevo.bus.ui.transfer.SearchAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(code, asked.requestCode);
        RegionInfo place = new RegionInfo();
        place.title = name;
        place.areaName = name;
        // Sends back RESULT_OK with a RegionInfo under "search_address", with both title and
        // areaName set to the name.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("search_address", place));
    }

    /**
     * Dates are counted from the device's today through Calendar.add, so -1 gives yesterday even
     * across a month boundary; MONTH is zero-based and passed to the picker unchanged.
     */
    private static void pickDate(Activity form, int field, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        click(form.findViewById(field));
        answerMaterialPicker(form, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
