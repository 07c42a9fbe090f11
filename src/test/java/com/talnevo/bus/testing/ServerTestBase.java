package com.talnevo.bus.testing;

import android.os.Looper;

import com.talnevo.bus.api.Api;
import com.talnevo.bus.manager.ActivityStackManager;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.simple.eventbus.EventBus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as its manifest joins it (BusApplication) against the stub server,
 * which starts fresh from its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /** The seed's account. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // One server per class, reset to its seed before each test.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() throws Exception {
        StubServer.reset();
        // Runs before as well as after, so state left by a test outside this base is cleared too.
        resetProcess();
    }

    /**
     * The app's process-wide singletons outlive a test in Robolectric's class loader: they start
     * again as in a new process, so no subscriber or user of one test reaches the next.
     */
    @After
    public void resetProcess() throws Exception {
        // also runs what a test left posted, such as ButterKnife re-enabling clicks after the last one
        shadowOf(Looper.getMainLooper()).idle();
        // Depends on these private field names: renaming one throws NoSuchFieldException here.
        field(EventBus.class, "sDefault").set(null, null);
        field(UserManager.class, "mUserInfo").set(UserManager.getInstance(), null);
        ((List<?>) field(ActivityStackManager.class, "mActivities").get(ActivityStackManager.getInstance())).clear();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper, where the app's server answers arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // A 10 s wall-clock limit. The condition is checked right after each idle, so one that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Gives background threads time to post their answers to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast and returns its text. */
    public static String awaitToast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Returns whichever toast is latest. Callers that need a fresh one reset ShadowToast
        // first.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the seed's account in as the login screen does: api/Login, then UserManager.saveUser. */
    public static UserInfo login() throws Exception {
        // A synchronous call on the test thread. A failed call gives a null body, and saveUser is
        // then never reached.
        BaseModel<UserInfo> answer = Api.getInstance().service.login(PHONE, PASSWORD).execute().body();
        UserManager.getInstance().saveUser(answer.responseData);
        return UserManager.getInstance().getUser();
    }
}
