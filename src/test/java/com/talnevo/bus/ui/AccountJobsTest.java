/*
 * Job tests driven through the app's screens against the stub server, which ServerTestBase resets
 * before each test. The helpers at the end do the steps. click drains earlier started intents,
 * lets the looper settle, then taps. open takes the next started intent, checks its class and
 * builds that activity with it. clickForToast clears toasts, clicks and waits for the expected
 * text. Verification codes are read from StubServer.lastCode, as the text message would carry
 * them.
 */
package com.talnevo.bus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.mine.ChatMineListActivity;
import com.talnevo.bus.ui.mine.CollectionActivity;
import com.talnevo.bus.ui.mine.order.MineOrderActivity;
import com.talnevo.bus.ui.mine.setting.PersonInfoActivity;
import com.talnevo.bus.ui.mine.ticket.TicketCodeActivity;
import com.talnevo.bus.ui.remind.RemindListActivity;
import com.talnevo.bus.utils.LaunchUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talnevo.bus.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/** A2–A4 and A6 from the Mine tab, and the rules they rest on: the login gate, "300" and the codes. */
public class AccountJobsTest extends ServerTestBase {
    /**
     * A number that is not in the seed, so it can be registered.
     */
    private static final String NEW_PHONE = "13900000001";

    @Test
    public void logInFromMineTabRefusingAWrongPassword() {
        // The Mine tab starts logged out, so the go-login row is there to tap.
        MainActivity main = mainOnMine();
        LoginActivity login = open(main, R.id.go_login_layout, LoginActivity.class);
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "654321");
        // A wrong password is refused with the server's message, and the user stays logged out.
        clickForToast(login, R.id.login_submit, "手机号或密码错误");
        assertFalse(UserManager.getInstance().isLogin());

        type(login, R.id.login_password, PASSWORD);
        clickForToast(login, R.id.login_submit, "登录成功");
        // A successful login closes the login screen and starts MainActivity.
        assertTrue(login.isFinishing());
        assertStarted(MainActivity.class);
        // The main screen, still alive, swaps the login row for the info block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.go_login_layout).getVisibility());
        assertEquals("南丰小巴", text(main, R.id.mine_name));
        assertEquals(PHONE, text(main, R.id.mine_phone));
    }

    @Test
    public void registerWithTheTextedCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login_register opens the form in register mode, as its title shows; login_forget below
        // opens the same form in reset mode.
        RegisterOrResetPasswordActivity register = open(login, R.id.login_register, RegisterOrResetPasswordActivity.class);
        assertEquals("注册", text(register, R.id.head_title));
        type(register, R.id.register_phone, NEW_PHONE);
        clickForToast(register, R.id.register_get_code, "验证码已发送");
        // The code the stub server sent, with a matching password and confirmation.
        fill(register, StubServer.lastCode(NEW_PHONE), "abcdef", "abcdef");
        clickForToast(register, R.id.register_submit, "注册成功");
        assertTrue(register.isFinishing());
        assertStarted(MainActivity.class);
        // Registering also logs the new user in.
        assertEquals(NEW_PHONE, UserManager.getInstance().getUser().phone);
        assertEquals("00", Api.getInstance().service.login(NEW_PHONE, "abcdef").execute().body().responseCode);
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterOrResetPasswordActivity reset = open(login, R.id.login_forget, RegisterOrResetPasswordActivity.class);
        assertEquals("找回密码", text(reset, R.id.head_title));
        type(reset, R.id.register_phone, PHONE);
        clickForToast(reset, R.id.register_get_code, "验证码已发送");
        // The reset takes the texted code and a new password, entered twice the same.
        fill(reset, StubServer.lastCode(PHONE), "newpass1", "newpass1");
        clickForToast(reset, R.id.register_submit, "密码重置成功,请重新登录");
        assertTrue(reset.isFinishing());

        // The login screen is still underneath; after the reset, the old password is refused.
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, PASSWORD);
        clickForToast(login, R.id.login_submit, "手机号或密码错误");
        type(login, R.id.login_password, "newpass1");
        clickForToast(login, R.id.login_submit, "登录成功");
    }

    @Test
    public void codesAreCheckedAndSpentOnce() {
        // is_register set to true selects register mode, while the reset screen further down is
        // built without the extra.
        Intent intent = new Intent().putExtra("is_register", true);
        RegisterOrResetPasswordActivity register = Robolectric.buildActivity(RegisterOrResetPasswordActivity.class, intent).setup().get();
        // Ten digits: refused before any code is sent.
        type(register, R.id.register_phone, "1380000000");
        clickForToast(register, R.id.register_get_code, "请输入正确的手机号");
        type(register, R.id.register_phone, PHONE);
        // A number that is already registered cannot register, and no code is stored for it.
        clickForToast(register, R.id.register_get_code, "该手机号已注册");
        assertNull(StubServer.lastCode(PHONE));
        type(register, R.id.register_phone, NEW_PHONE);
        clickForToast(register, R.id.register_get_code, "验证码已发送");
        String code = StubServer.lastCode(NEW_PHONE);
        // A mismatched confirmation is refused with its own toast, even with the right code.
        fill(register, code, "abcdef", "abcdeg");
        clickForToast(register, R.id.register_submit, "两次输入的密码不一致");
        // Picks a six-digit code sure to differ from the one sent: 111111 when the sent code is
        // 000000, otherwise 000000.
        fill(register, code.equals("000000") ? "111111" : "000000", "abcdef", "abcdef");
        clickForToast(register, R.id.register_submit, "验证码错误");

        RegisterOrResetPasswordActivity reset = Robolectric.buildActivity(RegisterOrResetPasswordActivity.class).setup().get();
        type(reset, R.id.register_phone, "13900000002");
        // Reset needs a registered number, and an unknown one gets its own toast.
        clickForToast(reset, R.id.register_get_code, "该手机号未注册");
        type(reset, R.id.register_phone, PHONE);
        clickForToast(reset, R.id.register_get_code, "验证码已发送");
        code = StubServer.lastCode(PHONE);
        fill(reset, code, "newpass1", "newpass1");
        clickForToast(reset, R.id.register_submit, "密码重置成功,请重新登录");
        // A fresh screen retries with the code the reset has already used; it is refused, so each
        // code works only once.
        reset = Robolectric.buildActivity(RegisterOrResetPasswordActivity.class).setup().get();
        type(reset, R.id.register_phone, PHONE);
        fill(reset, code, "newpass2", "newpass2");
        clickForToast(reset, R.id.register_submit, "验证码错误");
    }

    @Test
    public void logOutFromMineTab() throws Exception {
        // Logging in before the main screen is built makes the Mine tab show the logout row.
        login();
        MainActivity main = mainOnMine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_out).getVisibility());
        click(main, R.id.login_out);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出账号", dialog.getContentView().getText().toString());
        // The positive button leaves the user logged in; the negative one, clicked next, logs out.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("取消 keeps the user", UserManager.getInstance().isLogin());

        click(main, R.id.login_out);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertStarted(LoginActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.mine_info).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.go_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_out).getVisibility());
    }

    /** @CheckLogin on the Mine tab: the login screen instead of the body when logged out, the body when logged in. */
    @Test
    public void mineButtonsOpenLoginUntilLoggedIn() throws Exception {
        // buttons and targets are parallel arrays: once logged in, buttons[i] opens targets[i].
        int[] buttons = {R.id.mine_topic, R.id.mine_remind, R.id.mine_collect, R.id.mine_info, R.id.mine_ticket, R.id.mine_order};
        Class<?>[] targets = {ChatMineListActivity.class, RemindListActivity.class, CollectionActivity.class,
                PersonInfoActivity.class, TicketCodeActivity.class, MineOrderActivity.class};
        MainActivity main = mainOnMine();
        for (int button : buttons) {
            click(main, button);
            assertStarted(LoginActivity.class);
            // Each tap starts the login screen and nothing after it.
            assertNull("only the login screen", nextStarted());
        }
        login();
        // After login, the same buttons open their own screens.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertStarted(targets[i]);
        }
    }

    /** A "300" answer sends to login; after logging in again, calls carry the new token. */
    @Test
    public void staleTokenSendsToLoginAndTheNewLoginWorks() throws Exception {
        login();
        // A second server login makes the token saved by login() stale.
        Api.getInstance().service.login(PHONE, PASSWORD).execute(); // logged in elsewhere: the app's token is stale
        PersonInfoActivity info = open(mainOnMine(), R.id.mine_info, PersonInfoActivity.class);
        // The rename goes to the server with the stale token; the "300" answer finishes the
        // profile screen and starts the login screen.
        rename(info, "小明");
        await(info::isFinishing);
        // Builds the login screen from the intent that was started.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, PASSWORD);
        clickForToast(login, R.id.login_submit, "登录成功");
        assertStarted(MainActivity.class);

        // A new profile screen; now that the token is fresh, the rename succeeds.
        info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        rename(info, "小明");
        expectToast("修改成功");
        assertEquals("小明", text(info, R.id.nick_name));

        // launchLogin opens the login screen from the profile screen; after logging in, it
        // finishes and starts nothing else.
        LaunchUtils.launchLogin(info);
        login = open(LoginActivity.class);
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, PASSWORD);
        clickForToast(login, R.id.login_submit, "登录成功");
        assertTrue(login.isFinishing());
        assertNull("launchLogin only closes the login screen", nextStarted());
    }

    /** 我的收藏 with the network down: asking for more stops the spinner. */
    @Test
    public void favouritesLoadMoreFailureStopsTheSpinner() throws Exception {
        login();
        // Makes api/MemFavorite fail, so the first load shows the error state.
        StubServer.failPath("api/MemFavorite", 0);
        CollectionActivity favourites = open(mainOnMine(), R.id.mine_collect, CollectionActivity.class);
        // isShown is true only when the text and all its ancestors are visible.
        await(() -> favourites.findViewById(R.id.state_error_text).isShown());
        Screens.pullUp(favourites.mRefreshLayout);
        // Each poll advances the looper by 300 ms so the layout's animations run; the list back at
        // translation 0 means the spinner has stopped.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return favourites.mRecyclerView.getTranslationY() == 0;
        });
    }

    // ---- steps shared by the job tests ----

    /** The main screen on its Mine tab, as the launcher leaves it. */
    public static MainActivity mainOnMine() {
        // setup() drives the main screen to resumed before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_mine);
        return main;
    }

    /** Clicks a view as the user does (one tap, after the last one has settled). */
    public static void click(Activity activity, int id) {
        // Each call pops one intent, so this empty loop drains the queue and later checks see only
        // what this tap starts.
        while (nextStarted() != null) {
            // drop screens started before this tap
        }
        // Lets posted work from the previous tap, such as re-enabling clicks, run before this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Runs what the click posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickForToast(Activity activity, int id, String toast) {
        // Clearing the last toast keeps an older one from being taken for this click's toast.
        ShadowToast.reset();
        click(activity, id);
        expectToast(toast);
    }

    /** Clicks a view and creates the screen it starts, which must be of the given class. */
    public static <T extends Activity> T open(Activity activity, int id, Class<T> type) {
        // The tap must start a screen of the given class.
        click(activity, id);
        return open(type);
    }

    /**
     * Pops the next started intent, checks it names the given class and builds the activity with
     * that intent so its extras arrive.
     */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent nextStarted() {
        // Pops one intent from the application's queue of started activities, or returns null when
        // it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void assertStarted(Class<?> type) {
        Intent intent = nextStarted();
        assertNotNull(type.getSimpleName() + " was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    public static void expectToast(String text) {
        try {
            // await gives up after 10 s with an AssertionError; the catch repeats the check with
            // assertEquals so the failure shows the expected and the actual text.
            await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The three register-form fields, which are used in both register and reset mode.
     */
    private static void fill(Activity activity, String code, String password, String confirm) {
        type(activity, R.id.register_code, code);
        type(activity, R.id.register_password, password);
        type(activity, R.id.register_confirm_password, confirm);
    }

    /** Enters a nickname in the profile's 昵称 dialog and confirms it. */
    public static void rename(Activity info, String name) {
        click(info, R.id.nick_name_layout);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        // Cleared after the dialog opens, so the toast that follows is the answer to this rename.
        ShadowToast.reset();
        // The positive button submits the nickname.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
