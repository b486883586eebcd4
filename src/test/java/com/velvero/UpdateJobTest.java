package com.velvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    @After
    public void stop() {
        RssServer.stop();
    }

    /** Starts the app against a server announcing a newer build; taps "update now" in the optional dialog. */
    private com.velvero.activity.RssBaseActivity updateNow(File feeds) throws Exception {
        RssServer.start(feeds, 999999, 0);
        long ts = System.currentTimeMillis();
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("AIREADER_setting", 0);
        Thread w = new Thread(() -> { while (!sp.contains("RSS_CLIENT_UPDATE")) Thread.yield();
            System.out.println("DBG answer at " + (System.currentTimeMillis() - ts) + " handle=" + RssContant.mainHandle); });
        w.setDaemon(true); w.start();
        Thread w2 = new Thread(() -> { while (RssContant.mainHandle == null) Thread.yield();
            System.out.println("DBG handle at " + (System.currentTimeMillis() - ts)); });
        w2.setDaemon(true); w2.start();
        com.velvero.activity.RssBaseActivity home = (com.velvero.activity.RssBaseActivity)
                AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        long t0 = System.currentTimeMillis();
        AppHost.waitUntil(() -> false, 3000);
        System.out.println("DBG launched " + home + " t=" + (System.currentTimeMillis() - t0) + " handle=" + RssContant.mainHandle + " upd=" + home.getSharedPreferences("AIREADER_setting", 0).getAll() + " dlg=" + ShadowAlertDialog.getLatestAlertDialog() + " d=" + ShadowDialog.getLatestDialog());
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE) != null
                && "立即更新".equals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()), 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return home;
    }

    @Test
    public void optionalUpdateDownloadsAndOffersInstall() throws Exception {
        com.velvero.activity.RssBaseActivity home = updateNow(new File("stubs/feeds"));
        System.out.println("DBG owner="+ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity()+" home="+home+" handle="+RssContant.mainHandle+" pd="+home.progressDialog);
        Dialog progress = home.progressDialog;
        assertTrue(AppHost.waitUntil(() -> !progress.isShowing(), 10000));
        assertEquals(100, home.progressCount);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/feeds/RssReader.apk").toPath()),
                Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
    }

    @Test
    public void missingApkShowsFailure() throws Exception {
        Path dir = Files.createTempDirectory("feeds");
        try (Stream<Path> files = Files.walk(new File("stubs/feeds").toPath())) {
            Path src = new File("stubs/feeds").toPath();
            for (Path p : (Iterable<Path>) files::iterator) {
                if (p.getFileName().toString().equals("RssReader.apk")) continue;
                Files.copy(p, dir.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        com.velvero.activity.RssBaseActivity home = updateNow(dir.toFile());
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                        .getText().toString().contains("更新失败"), 10000));
    }
}
