/*
 * Checks the web pages, feedback, emergency call, settings rows, version screen and push start-up.
 * Most steps use helpers shared from AccountJobsTest, such as open, click, clickForToast, type,
 * assertStarted, nextStarted and mainOnMine, plus StartTest.launch for the splash screen.
 * opensPage is the common check for each web page: it opens WebViewActivity from a tap and
 * compares the title and the URL last loaded into the AdvancedWebView. It also confirms that the
 * named asset can be read. Tests that need a user call the inherited login() before reaching the
 * screen.
 */
package com.talnevo.bus.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnevo.bus.R;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.mine.setting.OfflineMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;

import im.delight.android.webview.AdvancedWebView;

import static com.talnevo.bus.ui.AccountJobsTest.assertStarted;
import static com.talnevo.bus.ui.AccountJobsTest.click;
import static com.talnevo.bus.ui.AccountJobsTest.clickForToast;
import static com.talnevo.bus.ui.AccountJobsTest.mainOnMine;
import static com.talnevo.bus.ui.AccountJobsTest.nextStarted;
import static com.talnevo.bus.ui.AccountJobsTest.open;
import static com.talnevo.bus.ui.Screens.text;
import static com.talnevo.bus.ui.AccountJobsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A10 and J1–J5: pages, feedback, emergency call, settings, version and push. */
public class SettingJobsTest extends ServerTestBase {
    /**
     * Prefix a WebView uses to load files from the app's assets folder.
     */
    private static final String ASSETS = "file:///android_asset/";

    /** Opens the web page a tap starts and checks its title and the asset it loads. */
    private static void opensPage(Activity from, int id, String title, String page) throws Exception {
        WebViewActivity web = open(from, id, WebViewActivity.class);
        assertEquals(title, text(web, R.id.head_title));
        AdvancedWebView view = web.findViewById(R.id.webview);
        assertEquals(ASSETS + page, shadowOf(view).getLastLoadedUrl());
        // Reading one byte shows the asset exists and is not empty, since open throws for a
        // missing file and read returns -1 at once for an empty one.
        try (InputStream in = web.getAssets().open(page)) {
            assertTrue(page + " ships with the app", in.read() >= 0);
        }
    }

    @Test
    public void agreementPrivacyAndAboutOpenInTheWebView() throws Exception {
        // The splash screen's own agreement and privacy links are checked as well as the Mine
        // tab's.
        Activity splash = StartTest.launch();
        opensPage(splash, R.id.register_protocol, "注册协议", "register.html");
        opensPage(splash, R.id.privacy_protocol, "隐私政策", "privacy.html");
        MainActivity main = mainOnMine();
        opensPage(main, R.id.register_protocol, "注册协议", "register.html");
        opensPage(main, R.id.privacy_protocol, "隐私政策", "privacy.html");
        opensPage(main, R.id.setting_about_us, "关于我们", "index.html");
    }

    @Test
    public void feedbackGoesToLoginFirstAndRefusesEmpty() throws Exception {
        MainActivity main = mainOnMine();
        // With no logged-in user the feedback row routes to login, not to the form.
        click(main, R.id.setting_feedback);
        assertStarted(LoginActivity.class);
        login();
        FeedBackActivity feedback = open(main, R.id.setting_feedback, FeedBackActivity.class);
        assertEquals("用户反馈", text(feedback, R.id.head_title));
        // An empty submission must only toast; the second submission succeeds and closes the
        // screen.
        clickForToast(feedback, R.id.head_right_text, "请输入反馈内容！");
        type(feedback, R.id.content, "早班车能否提前十分钟？");
        clickForToast(feedback, R.id.head_right_text, "提交成功！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emergencyCallAsksForThePhoneAndDials() {
        OneWarning warning = open(mainOnMine(), R.id.one_wraning, OneWarning.class);
        // Opening the screen requests CALL_PHONE straight away, with request code 110.
        ShadowActivity.PermissionsRequest asked = shadowOf(warning).getLastRequestedPermission();
        assertEquals(110, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Robolectric grants a permission only through grantPermissions, so delivering the
        // callback alone would leave later permission checks denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        warning.onRequestPermissionsResult(110, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        click(warning, R.id.call_ycbus);
        Intent call = nextStarted();
        // With the permission held, the tap places the call directly through ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550123", call.getDataString());
    }

    @Test
    public void aDeniedPhoneIsAskedForAgainInsteadOfCalling() {
        OneWarning warning = open(mainOnMine(), R.id.one_wraning, OneWarning.class);
        // The request is answered through the result of the permission request activity, carrying
        // DENIED in the permission extras.
        shadowOf(warning).receiveResult(shadowOf(warning).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        click(warning, R.id.call_ycbus); // asked again, no call
        // Robolectric records requestPermissions as a started ACTION_REQUEST_PERMISSIONS intent,
        // so nextStarted sees the repeated request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
    }

    @Test
    public void settingsRowsReachTheirTargets() throws Exception {
        login();
        SettingActivity setting = open(mainOnMine(), R.id.mine_setting, SettingActivity.class);
        assertEquals("1.0", text(setting, R.id.version));
        click(setting, R.id.setting_offline_map);
        assertStarted(OfflineMapActivity.class);
        click(setting, R.id.setting_feedback);
        assertStarted(FeedBackActivity.class);
        click(setting, R.id.one_wraning);
        assertStarted(OneWarning.class);
        opensPage(setting, R.id.setting_about_us, "关于我们", "index.html");
        opensPage(setting, R.id.setting_protocol, "注册协议", "register.html");
        opensPage(setting, R.id.setting_privacy, "隐私政策", "privacy.html");

        // Logging out asks for confirmation, and here the dialog's negative button is the one that
        // goes ahead; the user is then logged out, login opens and settings finishes.
        click(setting, R.id.login_out);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertStarted(LoginActivity.class);
        assertTrue(setting.isFinishing());
    }

    /** Nothing routes to the version screen: it is started directly. */
    @Test
    public void versionScreenShowsTheVersion() {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("版本信息", text(version, R.id.head_title));
        assertEquals("1.0", text(version, R.id.version_code));
        assertEquals("2020.01.17", text(version, R.id.version_date));
    }

    /** The push stand-in can only say that the application started it. */
    @Test
    public void pushIsStartedWithTheApp() {
        // ShadowLog keeps the run's log lines, so a single JPushInterface entry shows that push
        // was started.
        assertFalse(ShadowLog.getLogsForTag("JPushInterface").isEmpty());
    }
}
