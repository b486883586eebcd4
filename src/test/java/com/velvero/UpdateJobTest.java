/*
 * Robolectric tests of the update check. Each test starts the local RssServer with a feeds folder
 * and opens screens through AppHost. It then polls showing() for a dialog text and taps that
 * dialog's positive button. One test expects "当前已是最新版本" from the settings row, and then "立即更新"
 * after the server restarts with 999999. The other test serves feeds without the APK and expects
 * "更新失败". It then adds the APK and checks the progress count and the install intent.
 */
package com.velvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import com.velvero.activity.RssBaseActivity;
import com.velvero.command.RssNetCMD;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    /**
     * This is a relative path. Files.walk over the equally relative stubs/feeds yields paths of
     * the same form, which lets the copy loop below pick this file out with File.equals.
     */
    static final File APK = new File("stubs/feeds/RssReader.apk");

    @After
    public void stop() {
        RssServer.stop();
    }

    /**
     * Returns false when there is no latest dialog or it is not showing. Because && binds tighter
     * than ||, it otherwise matches when the positive button's text equals text exactly, or when a
     * message view exists and its text contains text.
     */
    static boolean showing(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) return false;
        TextView message = d.findViewById(android.R.id.message);
        return d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals(text)
                || message != null && message.getText().toString().contains(text);
    }

    /**
     * Starts the app (again) with the network slower than the start of the home screen, as on a phone (here the
     * login would answer before Robolectric has built the home screen); taps "update now" in the optional update
     * dialog; returns the dialog's activity.
     */
    static RssBaseActivity startAndUpdateNow() throws Exception {
        // The task holds one executor thread until countDown() is called or 30 seconds pass. It is
        // released only after launch(...).pause() has returned.
        CountDownLatch slow = new CountDownLatch(1);
        RssNetCMD.getExecutor().execute(() -> { try { slow.await(30, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
        AppHost.launch("com.velvero.activity.RssHomeActivity").pause();
        slow.countDown();
        assertTrue(AppHost.waitUntil(() -> showing("立即更新"), 10000));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return (RssBaseActivity) offer.getOwnerActivity();
    }

    @Test
    public void checkUpdateSaysUpToDateThenOffersNewer() throws Exception {
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        // Waits for a positive RssDefaultVersion in the AIREADER_setting preferences; a missing
        // key reads as 0 and keeps the wait going.
        assertTrue(AppHost.waitUntil(() -> home.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        Activity setting = SettingJobTest.openSettings(home);
        setting.findViewById(R.id.setting_login_row).performClick();
        assertTrue(AppHost.waitUntil(() -> showing("当前已是最新版本"), 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A newer build comes out while the app runs.
        RssServer.start(new File("stubs/feeds"), 999999, 0);
        setting.findViewById(R.id.setting_login_row).performClick();
        assertTrue(AppHost.waitUntil(() -> showing("立即更新"), 10000));
    }

    @Test
    public void optionalUpdateFailsWithoutApkThenDownloadsAndOffersInstall() throws Exception {
        // A newer build is out, but the server lacks its APK.
        Path feeds = Files.createTempDirectory("feeds"), shipped = new File("stubs/feeds").toPath();
        // Files.walk yields each directory before its entries, and Files.copy of a directory makes
        // an empty one, so subfolders exist before their files arrive. The root itself is skipped
        // and APK is left out.
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!p.equals(shipped) && !p.toFile().equals(APK)) Files.copy(p, feeds.resolve(shipped.relativize(p).toString()));
            }
        }
        RssServer.start(feeds.toFile(), 999999, 0);
        startAndUpdateNow();
        assertTrue(AppHost.waitUntil(() -> showing("更新失败"), 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With the APK in place, the next start downloads it with the bar counting to 100 and offers the install.
        Files.copy(APK.toPath(), feeds.resolve(APK.getName()), StandardCopyOption.REPLACE_EXISTING);
        RssBaseActivity activity = startAndUpdateNow();
        assertTrue(AppHost.waitUntil(() -> showing("立即安装"), 10000));
        assertEquals(100, activity.progressCount);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) continue;
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        AppHost.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names the downloaded file; equal bytes show that the whole APK
        // arrived.
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
