/*
 * The stub server is started around a single run and stopped in the finally block, even when run
 * throws. run resolves the app's launcher activity and makes it the first intent. For up to three
 * steps it builds the activity the current intent names, pumps the main looper, saves the window
 * to a PNG and taps the consent button when the screen has one. The next started intent then
 * becomes the following step.
 */
package com.talnevo.bus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: runs the app in its host, Robolectric, against the stub
 * server. It starts the MAIN/LAUNCHER activity, follows what it starts (after the consent popup,
 * accepted as a user would), prints each resumed activity and writes a PNG of its window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        // setPackage limits resolution to the app's own package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Setting the resolved class makes the intent explicit, so the loop's component check
        // passes on the first step.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The loop ends when nothing further was started, when an intent names no component, or
        // after three screens.
        for (int step = 0; intent != null && intent.getComponent() != null && step < 3; step++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 50 rounds of idling and 20 ms sleeps, about a second of wall time, so that
            // stub-server answers arriving on other threads get posted and run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            String png = "target/start-" + step + "-" + activity.getClass().getSimpleName() + ".png";
            View window = activity.getWindow().getDecorView();
            // createBitmap rejects a zero size, which a window that was never laid out would give,
            // so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The target directory must already exist relative to the working directory, or the
            // stream cannot be opened.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("resumed: " + activity.getClass().getName() + " -> " + png);
            // tv_ok is looked up on every screen, and only screens that have it get a click.
            View consent = activity.findViewById(R.id.tv_ok);
            if (consent != null) {
                consent.performClick();
            }
            // Takes the intent that this screen or the consent click started; null ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
