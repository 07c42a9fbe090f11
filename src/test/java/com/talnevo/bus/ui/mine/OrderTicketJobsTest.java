/*
 * Robolectric tests that drive the order and e-ticket screens of the Mine tab against a stub
 * server. Each test first creates orders through the same API call the buy screen uses (order).
 * Some tests then change orders on the server directly (markPaid, orderCancel). They then tap from
 * MainActivity's Mine tab into MineOrderActivity or TicketCodeActivity and assert on the rows and
 * texts shown. openMineTab runs before every test and leaves main on the Mine tab, which
 * openOrders and the ticket tests rely on. unpaid runs after every test and clears the faked
 * PayTask result, so a payment outcome set in one test cannot carry into another.
 */
package com.talnevo.bus.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.base.RefreshFragment;
import com.talnevo.bus.model.OrderListInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.homepage.MineFragment;
import com.talnevo.bus.ui.mine.order.CancelOrderFragment;
import com.talnevo.bus.ui.mine.order.FinishOrderFragment;
import com.talnevo.bus.ui.mine.order.MineOrderActivity;
import com.talnevo.bus.ui.mine.order.OrderDetailActivity;
import com.talnevo.bus.ui.mine.order.PayOrderFragment;
import com.talnevo.bus.ui.mine.ticket.TicketCodeActivity;
import com.talnevo.bus.ui.mine.ticket.TicketLisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.talnevo.bus.ui.Screens.click;
import static com.talnevo.bus.ui.Screens.fragment;
import static com.talnevo.bus.ui.Screens.next;
import static com.talnevo.bus.ui.Screens.pullUp;
import static com.talnevo.bus.ui.Screens.row;
import static com.talnevo.bus.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G1–G6: my orders by state, paying and cancelling them, their detail, and my e-tickets (我的订单, 我的电子票). */
public class OrderTicketJobsTest extends ServerTestBase {
    /**
     * Built fresh in openMineTab for each test; openOrders and the ticket tests reach the Mine
     * fragment through it.
     */
    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order and ticket entries clicked later are looked up in the MineFragment, so the
        // Mine tab is selected before any test body runs.
        click(main.findViewById(R.id.rb_mine));
    }

    @After
    public void unpaid() {
        // Clearing the result matters because test order is not fixed: g2 expects its first tap,
        // made with no result set, to report 支付失败.
        PayTask.setResultForTest(null, null, null);
    }

    /** Places n activity-line orders (待付款) as the buy screen does; returns their numbers, oldest first. */
    private static List<String> order(int n) throws Exception {
        List<String> numbers = new ArrayList<>();
        // Each call creates one order with the arguments (1, 1, 1), and responseData is its
        // number. Index 0 is the oldest and index n-1 the newest, so with order(12) the lists,
        // which show the newest first, put numbers.get(11) at row 0.
        for (int i = 0; i < n; i++) numbers.add(Api.getInstance().service.getActiveOrderId(1, 1, 1).execute().body().responseData);
        return numbers;
    }

    private MineOrderActivity openOrders() {
        // Taps the order entry of the Mine fragment; next then hands back the MineOrderActivity
        // that was started.
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_order));
        return next(MineOrderActivity.class);
    }

    private static RecyclerView list(MineOrderActivity orders, Class<? extends RefreshFragment> tab) {
        // Every state tab is a RefreshFragment, and the rows the assertions read live in its
        // mRecyclerView.
        return fragment(orders, tab).mRecyclerView;
    }

    /** G1: all orders page by page; each state tab holds its orders; only pending ones can be paid or cancelled. */
    @Test
    public void g1OrdersByState() throws Exception {
        // Of the 12 orders, the oldest is marked paid and the second oldest is cancelled, which
        // leaves 10 pending for the 待付款 tab.
        List<String> numbers = order(12);
        StubServer.markPaid(numbers.get(0));
        Api.getInstance().service.orderCancel(numbers.get(1)).execute();
        MineOrderActivity orders = openOrders();
        RecyclerView all = fragment(orders, com.talnevo.bus.ui.mine.order.AllOrderFragment.class).mRecyclerView;
        // The first page holds 10 of the 12 orders, newest first, so row 0 carries
        // numbers.get(11); the list's label uses an ASCII colon.
        assertEquals("订单编号:" + numbers.get(11), text(row(all, 10, 0), R.id.order_number));
        // Pulling up loads the second page, and the list grows to 12 rows. Row 11 is the oldest
        // order, numbers.get(0), which was marked paid, so it reads 已完成 and its pay buttons are
        // hidden.
        pullUp(fragment(orders, com.talnevo.bus.ui.mine.order.AllOrderFragment.class).mRefreshLayout);
        View oldest = row(all, 12, 11);
        assertEquals("已完成", text(oldest, R.id.order_status));
        assertEquals(View.GONE, oldest.findViewById(R.id.pay_layout).getVisibility());

        TabLayout tabs = orders.findViewById(R.id.tablayout);
        // Tab 1 (待付款) lists the 10 orders that are neither paid nor cancelled; row 0 is again the
        // newest.
        tabs.getTabAt(1).select();
        View pending = row(list(orders, PayOrderFragment.class), 10, 0);
        assertEquals("待付款", text(pending, R.id.order_status));
        assertEquals("班线名称：蜜桔节观光专线", text(pending, R.id.schedule_name));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.pay_layout).getVisibility());
        tabs.getTabAt(2).select();
        // Tab 2 (已完成) holds exactly one row, the order marked paid.
        assertEquals("订单编号:" + numbers.get(0), text(row(list(orders, FinishOrderFragment.class), 1, 0), R.id.order_number));
        tabs.getTabAt(3).select();
        // Tab 3 (已取消) holds exactly one row, the order cancelled through the API.
        assertEquals("已取消", text(row(list(orders, CancelOrderFragment.class), 1, 0), R.id.order_status));
    }

    /** Paging: load-more appends the next page; a refresh after it (here on a cancel) starts again at page 1. */
    @Test
    public void refreshAfterLoadMoreStartsAtFirstPage() throws Exception {
        List<String> numbers = order(12);
        RefreshFragment<?> all = fragment(openOrders(), com.talnevo.bus.ui.mine.order.AllOrderFragment.class);
        // Reading row 0 ensures the first page of 10 has loaded before the pull-up asks for page
        // 2.
        row(all.mRecyclerView, 10, 0);
        pullUp(all.mRefreshLayout);
        assertEquals("订单编号:" + numbers.get(0), text(row(all.mRecyclerView, 12, 11), R.id.order_number));
        // Cancels row 0, the newest order, numbers.get(11), while all 12 rows are loaded.
        click(row(all.mRecyclerView, 12, 0).findViewById(R.id.order_cancel));
        assertEquals("订单取消成功", awaitToast());
        // After the cancel the list is reloaded from page 1: it holds 10 rows again rather than
        // 12, and row 0 is the newly cancelled order.
        View newest = row(all.mRecyclerView, 10, 0);
        assertEquals("订单编号:" + numbers.get(11), text(newest, R.id.order_number));
        assertEquals("已取消", text(newest, R.id.order_status));
    }

    /** G2: pay a pending order from the 待付款 tab: unpaid stays pending; paid reloads, and once the provider tells the server it is finished. */
    @Test
    public void g2PayPendingOrder() throws Exception {
        String number = order(1).get(0);
        MineOrderActivity orders = openOrders();
        TabLayout tabs = orders.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        RecyclerView pendingList = list(orders, PayOrderFragment.class);
        // No PayTask result is set at this point, so the payment fails and the order stays
        // pending.
        click(row(pendingList, 1, 0).findViewById(R.id.order_pay));
        assertEquals("支付失败", awaitToast());

        // Clears the earlier toast so that awaitToast can only match the toast from the second
        // payment.
        ShadowToast.reset();
        // With this faked result the app reports success, as the next assertion expects.
        PayTask.setResultForTest("9000", "", "");
        // Keeps a reference to the list the adapter holds now; the await below uses its identity
        // to detect the reload.
        List<?> shown = fragment(orders, PayOrderFragment.class).mAdapter.getDatas();
        click(row(pendingList, 1, 0).findViewById(R.id.order_pay));
        assertEquals("支付成功", awaitToast());
        // The tab counts as reloaded only once its adapter holds a different list object.
        await(() -> fragment(orders, PayOrderFragment.class).mAdapter.getDatas() != shown);
        assertTrue(StubServer.markPaid(number));
        tabs.getTabAt(2).select();
        assertEquals("已完成", text(row(list(orders, FinishOrderFragment.class), 1, 0), R.id.order_status));
    }

    /** G3: cancel a pending order: it leaves the 待付款 tab and shows under 已取消. */
    @Test
    public void g3CancelPendingOrder() throws Exception {
        List<String> numbers = order(2);
        MineOrderActivity orders = openOrders();
        TabLayout tabs = orders.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        RecyclerView pendingList = list(orders, PayOrderFragment.class);
        // Row 0 of the two pending rows is the newer order, numbers.get(1); after the cancel, only
        // numbers.get(0) stays on the tab.
        click(row(pendingList, 2, 0).findViewById(R.id.order_cancel));
        assertEquals("订单取消成功", awaitToast());
        assertEquals("订单编号:" + numbers.get(0), text(row(pendingList, 1, 0), R.id.order_number));
        tabs.getTabAt(3).select();
        assertEquals("订单编号:" + numbers.get(1), text(row(list(orders, CancelOrderFragment.class), 1, 0), R.id.order_number));
    }

    /** G4: a row opens the order's detail. */
    @Test
    public void g4OrderDetail() throws Exception {
        String number = order(1).get(0);
        MineOrderActivity orders = openOrders();
        // Tapping a row's layout opens that order's OrderDetailActivity.
        click(row(list(orders, com.talnevo.bus.ui.mine.order.AllOrderFragment.class), 1, 0).findViewById(R.id.layout));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The detail loads asynchronously, so the test waits for the number. The label here uses a
        // full-width colon, unlike the list's ASCII one.
        await(() -> text(screen, R.id.order_number).equals("订单编号：" + number));
        assertEquals("待付款", text(screen, R.id.order_status));
        assertEquals("上车车站：汽车站", text(screen, R.id.up_station_name));
        // The total and the station come from the stub server's data for an activity-line order.
        assertEquals("总计：￥15.0", text(screen, R.id.price));
        assertEquals("支付状态：未支付", text(screen, R.id.pay_status));
    }

    /** G5: 我的电子票 — empty with no ticket; after a payment the latest ticket as a QR code for the driver. */
    @Test
    public void g5LatestTicketAsQrCode() throws Exception {
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_ticket));
        TicketCodeActivity none = next(TicketCodeActivity.class);
        // With no paid order the ticket screen ends in its empty state, and the QR image is not
        // shown.
        await(() -> none.findViewById(R.id.state_empty_text).isShown());
        assertFalse(none.findViewById(R.id.code_image).isShown());

        // Paying one order gives the account a ticket, so the second visit shows a code.
        StubServer.markPaid(order(1).get(0));
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_ticket));
        TicketCodeActivity code = next(TicketCodeActivity.class);
        await(() -> code.findViewById(R.id.code_image).isShown());
        View screen = code.getWindow().getDecorView();
        assertEquals("汽车站------蜜桔市场", text(screen, R.id.route_name));
        assertEquals("类型：活动票", text(screen, R.id.ticket_type));
        assertEquals("车牌号：赣F30001", text(screen, R.id.bus_number));
        // The QR bitmap is read back from the ImageView's BitmapDrawable and its pixels copied, so
        // that ZXing can decode what is actually displayed.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_image)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The decoded text goes into the failure message; the test checks only that the payload
        // starts as a driver-scan JSON object whose id begins with T.
        assertTrue(read, read.startsWith("{\"type\":\"driver_scan\",\"id\":\"T"));
    }

    /** An HTTP error on the latest ticket, an order's detail or the order list shows the error view. */
    @Test
    public void httpErrorShowsTheErrorView() throws Exception {
        String number = order(1).get(0);
        // From here the stub answers HTTP 500 for the latest-ticket path; the ticket screen shows
        // 服务器请求错误 for it.
        StubServer.failPath("api/LatelyTicket", 500);
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_ticket));
        TicketCodeActivity code = next(TicketCodeActivity.class);
        await(() -> code.findViewById(R.id.state_error_text).isShown());
        assertEquals("服务器请求错误", text(code, R.id.state_error_text));

        // Only the detail path fails at first, so the order list at api/Order still loads and its
        // row can be tapped; the detail screen's message for the same 500 is 请求失败!. The list path
        // itself is failed last.
        StubServer.failPath("api/Order/" + number, 500);
        click(row(list(openOrders(), com.talnevo.bus.ui.mine.order.AllOrderFragment.class), 1, 0).findViewById(R.id.layout));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        await(() -> detail.findViewById(R.id.state_error_text).isShown());
        assertEquals("请求失败!", text(detail, R.id.state_error_text));

        StubServer.failPath("api/Order", 500);
        View all = fragment(openOrders(), com.talnevo.bus.ui.mine.order.AllOrderFragment.class).getView();
        await(() -> all.findViewById(R.id.state_error_text).isShown());
    }

    /** G6: ticket history page by page, and a ticket opened from it. */
    @Test
    public void g6TicketHistory() throws Exception {
        // Paying all 12 orders gives 12 tickets, enough for two pages of history.
        for (String number : order(12)) StubServer.markPaid(number);
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_ticket));
        TicketCodeActivity latest = next(TicketCodeActivity.class);
        await(() -> latest.findViewById(R.id.code_image).isShown());
        click(latest.findViewById(R.id.history));
        TicketLisActivity history = next(TicketLisActivity.class);
        // As with orders, the first page holds 10 rows, and the pull-up brings in the last 2.
        row(history.mRecyclerView, 10, 0);
        pullUp(history.mRefreshLayout);
        View last = row(history.mRecyclerView, 12, 11);
        assertEquals("类型：活动票", text(last, R.id.ticket_type));
        click(last.findViewById(R.id.layout));
        TicketCodeActivity opened = next(TicketCodeActivity.class);
        // The opened code screen carries the same ticket as row 11 of the history adapter.
        assertEquals(history.mAdapter.getDatas().get(11).getTicketId(), opened.ticketInfo.getTicketId());
        assertEquals("车次：蜜桔节观光专线", text(opened, R.id.schedule_name));
    }
}
