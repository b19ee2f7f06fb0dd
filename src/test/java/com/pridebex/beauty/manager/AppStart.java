/*
 * Runs the app once under Robolectric against ClinicServer on port 8080 and records what the user
 * would see first. It launches MainActivity and advances the main looper by a fixed time. It
 * follows at most one activity that MainActivity started. It then takes whatever is in front, a
 * showing dialog or the activity's window, and prints its texts and saves a PNG of it.
 */
package com.pridebex.beauty.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pridebex.beauty.manager.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ClinicServer;

/**
 * The start (README): starts the replacement server on 127.0.0.1:8080 (the app's base_url) unless one runs
 * there already, launches the launcher activity under Robolectric, lets it route, then prints the screen in
 * front with its texts and saves it as target/start.png. Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try {
            // An IllegalStateException from start is taken to mean a server is already on that
            // port, and the run goes on against it.
            ClinicServer.start(8080);
        } catch (IllegalStateException alreadyRunning) {
            System.out.println("using the server already on port 8080");
        }
        Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1.3 s of main-looper time lets a delayed start of the next activity fire before the code
        // looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent next = shadowOf(front).getNextStartedActivity();
        // Only one hop is followed; if nothing was started, the launcher itself is the screen
        // captured.
        if (next != null) {
            front = Robolectric.buildActivity(AppTestSupport.activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
        System.out.println("In front: " + front.getClass().getSimpleName() + (screen != front.getWindow().getDecorView() ? " with a dialog" : ""));
        System.out.println("Texts: " + AppTestSupport.texts(screen));
        // A view that was never laid out has zero width or height; raising each to 1 keeps
        // createBitmap from rejecting it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
