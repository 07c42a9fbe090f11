/*
 * Before each test the seed account is logged in and MineOrderActivity is opened as the screen
 * that payment needs. pay and cancel call PayHelper with listeners that add one line per outcome
 * to results. They then await, running the main looper, until a line arrives and return the first
 * one. PayTask.setResultForTest sets the billing answer, and @After sets it back to null so the
 * next test starts without one. Orders are created on the stub server through getActiveOrderId.
 */
package com.talnevo.bus.pay;

import com.alipay.sdk.app.PayTask;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.LoginActivity;
import com.talnevo.bus.ui.mine.order.MineOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.talnevo.bus.ui.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules payments and orders rest on: how a billing answer maps to a result, and which order states allow what. */
public class PayRulesTest extends ServerTestBase {
    /**
     * The Activity handed to payTicket; on the no-login path, payTicket finishes it.
     */
    private MineOrderActivity screen;
    private final List<String> results = new ArrayList<>();
    /**
     * Joins code, status and message into one string, so a single equals checks all three.
     */
    private final AliPay.Builder.PayCallBackListener listener = (code, status, msg) -> results.add(code + " " + status + " " + msg);

    @Before
    public void screen() throws Exception {
        login();
        screen = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
    }

    @After
    public void unpaid() {
        PayTask.setResultForTest(null, null, null);
    }

    private String pay(String orderNumber) {
        // Clearing first makes results.get(0) this call's answer and not one left from an earlier
        // call.
        results.clear();
        PayHelper.payTicket(screen, orderNumber, listener);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    /** 9000 is paid, 8000 is being confirmed, anything else (the stand-in's unpaid 6001, a cancel 6001, an error 4000) failed. */
    @Test
    public void billingAnswerMapsToResult() throws Exception {
        // responseData carries the number of the order the server just created.
        String number = Api.getInstance().service.getActiveOrderId(1, 1, 1).execute().body().responseData;
        // With no billing answer set, payment ends as a failure with code and status 0.
        assertEquals("0 0 支付失败", pay(number));
        // Each pair holds the answer handed to PayTask and the listener line it must produce;
        // "4000" gives the same failed line as no answer at all.
        String[][] answers = {{"9000", "9000 9000 支付成功"}, {"8000", "8000 8000 支付结果确认中"}, {"4000", "0 0 支付失败"}};
        for (String[] a : answers) {
            PayTask.setResultForTest(a[0], "", "");
            assertEquals(a[1], pay(number));
        }
    }

    /** Only a pending order can be paid or cancelled; refusals reach the screen with the server's reason; no login leads to login. */
    @Test
    public void orderStateRules() throws Exception {
        // Two separate orders, so that one can be cancelled and the other marked paid.
        String cancelled = Api.getInstance().service.getActiveOrderId(1, 1, 1).execute().body().responseData;
        String paid = Api.getInstance().service.getActiveOrderId(1, 1, 1).execute().body().responseData;
        assertEquals("cancelled", cancel(cancelled));
        // Cancelling the same order a second time is refused, with the server's reason as the
        // message.
        assertEquals("failed 只有待付款订单可以取消", cancel(cancelled));
        assertEquals("4000 4000 订单状态不可支付", pay(cancelled));
        // markPaid returns true when it finds the order.
        assertTrue(StubServer.markPaid(paid));
        assertEquals("failed 只有待付款订单可以取消", cancel(paid));
        assertEquals("4000 4000 订单状态不可支付", pay(paid));

        // Dropping the user sends both calls below down the no-login path.
        UserManager.getInstance().clear();
        assertEquals("login 请先登录!", cancel(paid));
        results.clear();
        PayHelper.payTicket(screen, paid, listener);
        // Without login, payTicket finishes the screen instead of calling the listener.
        await(screen::isFinishing);
        next(LoginActivity.class);
        assertTrue("no result: the user is sent to login", results.isEmpty());
    }

    private String cancel(String orderNumber) {
        results.clear();
        // Records which of the three outcomes arrived, together with its message.
        PayHelper.cancel(orderNumber, new OnOrderCancelListener() {
            @Override
            public void onNoLogin(String message) {
                results.add("login " + message);
            }

            @Override
            public void onCancelSuccess() {
                results.add("cancelled");
            }

            @Override
            public void onCancelFailed(String message) {
                results.add("failed " + message);
            }
        });
        await(() -> !results.isEmpty());
        return results.get(0);
    }
}
