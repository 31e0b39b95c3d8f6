/*
 * Launches the app the way a home screen would: it resolves the package's launch intent, builds
 * that activity and lets its delayed work run, then builds the activity it started. Once that
 * screen has settled, it draws the screen's decor view into a bitmap, writes it out as a PNG and
 * prints both activity names.
 */
package com.milerix.iti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does, against the server stand-in: the manifest's launcher activity,
 * then the screen it opens. Prints that screen's name and saves a screenshot of it to
 * target/app-screen.png. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        // The launch intent names the manifest's launcher activity, so no activity class is fixed
        // here.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper's clock by 1.5 seconds so that a delayed start from the first
        // activity comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = waitForStarted();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A condition that is already true makes waitFor idle the main looper once and return.
        waitFor(() -> true);
        System.out.println("launched " + splash.getClass().getSimpleName() + ", now showing " + screen.getClass().getSimpleName());

        View root = screen.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, so this relies on setup having laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/app-screen.png");
    }
}
