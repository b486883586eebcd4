// The app's host here: stands in for the phone's launcher. Under Robolectric it starts the launcher
// activity the manifest declares, then each activity the app starts in turn, as the system would.
// It creates no class of the app beyond what Robolectric creates from the manifest, and taps nothing.
// Run alone (README): it starts the stub servers, runs the app until the home screen shows, prints
// the texts on the screen and saves a screenshot to target/home.png. Tests use launch() and waitUntil().
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.rss.RssServer;
import stubs.share.ShareServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Lets the app run until cond holds or timeoutMs passes, as a phone would: the main looper's clock moves on
     * with the time waited, so delayed messages arrive too. Returns cond's last answer.
     */
    public static boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }

    /** Starts the activity of intent as the system would, after the app asked for it. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> start(Intent intent) throws ClassNotFoundException {
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The next activity the app asked to start within timeoutMs, started; null if none. */
    public static ActivityController<Activity> followNext(long timeoutMs) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return next[0] == null ? null : start(next[0]);
    }

    /** From the launcher the manifest declares, follows each activity the app starts until one of class target shows. */
    public static ActivityController<Activity> launch(String target) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (current != null && !current.get().getClass().getName().equals(target)) {
            current = followNext(10000);
        }
        return current;
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        RssServer.start();
        ShareServer.start();
        try {
            Activity home = launch("com.velvero.activity.RssHomeActivity").get();
            waitUntil(() -> false, 3000);
            View root = home.getWindow().getDecorView();
            printTexts(root);
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File out = new File("target/home.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream f = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            RssServer.stop();
            ShareServer.stop();
        }
    }
}
