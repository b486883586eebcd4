/*
 * Follows an offline download from the home menu through source choice, the background service and
 * its result screens. The helpers find and tick rows of the manage screen's expandable list by
 * title, and read the home menu's first label. The test fakes mounted storage with free space and
 * waits for the catalogue, then starts the download from the menu's confirm dialog. After ticking
 * two sources, it runs the started service by hand through Robolectric. Then it checks the menu
 * label while busy and when done, the progress count, each row's status, the notification, the
 * saved choice, and an article read with the server stopped.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvero.database.RssSourceData;
import com.velvero.offline.OfflineService;
import com.velvero.view.FlipPageWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** Two sources chosen for offline download are downloaded; with the server stopped, an article of theirs opens with its text and picture. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobTest {
    @After
    public void stop() {
        RssServer.stop();
    }

    /** The row of the manage screen's list that shows the title. */
    static View row(ExpandableListView list, String title) {
        // Only visible children are searched, and the result is null when none of them shows the
        // title.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.channel_item_title);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    static void tick(ExpandableListView list, String title) {
        View r = row(list, title);
        // The child index is used as the position, which matches the flat list position only while
        // the first visible item is position 0.
        int pos = list.indexOfChild(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
    }

    /** The label of the home menu's first entry; the menu is closed again. */
    static String firstMenuEntry(Activity home) {
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first label found in the popup's content is the first entry's.
        String label = ((TextView) menu.getContentView().findViewById(R.id.txt_rss_select_label)).getText().toString();
        menu.dismiss();
        return label;
    }

    @Test
    public void chooseDownloadAndReadOffline() throws Exception {
        List<String> feed = SummaryJobTest.feedTitles("tech.xml");
        RssServer.start();
        // A phone with a mounted SD card that has room; its network is mobile, not wifi.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks in all, 50000 free and 50000 available, for the external storage
        // path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) SummaryJobTest.find(home.getWindow().getDecorView(), GridView.class);
        // Logged in once the catalogue's sources show.
        AppHost.waitUntil(() -> {
            // Source id 1 appearing in the grid adapter marks the catalogue as loaded.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) if (((RssSourceData) grid.getAdapter().getItem(i)).id == 1) return true;
            return false;
        }, 10000);

        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        View offline = ((ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0)).getChildAt(0);
        // The tap is sent only once the item has a width, that is, once it has been laid out.
        AppHost.waitUntil(() -> offline.getWidth() > 0, 2000);
        long t = SystemClock.uptimeMillis();
        offline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        offline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The confirm dialog's positive button leads to the schedule screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity schedule = AppHost.followNext(5000).get();
        // Nothing is chosen yet, so the manage screen opens; Back saves the choice.
        ActivityController<Activity> manage = AppHost.followNext(5000);
        ExpandableListView choice = manage.get().findViewById(R.id.mlistview);
        tick(choice, "科技日报");
        tick(choice, "体育快讯");
        manage.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The schedule screen receives the manage screen's result directly, as cancelled with no
        // data, for the intent that started it.
        shadowOf(schedule).receiveResult(manage.getIntent(), Activity.RESULT_CANCELED, null);

        // The system runs the service the app started.
        Intent svc;
        // Other started services are skipped; the loop relies on the service's intent being in the
        // queue.
        do svc = shadowOf(app).getNextStartedService();
        while (!svc.getComponent().getClassName().equals(OfflineService.class.getName()));
        // startCommand with flags 0 and start id 1 runs the download on the built service.
        Robolectric.buildService(OfflineService.class, svc).create().startCommand(0, 1);
        // The app's main thread has not run on yet, so the download is still running for it: the home menu says so.
        assertEquals("下载中", firstMenuEntry(home));
        // The completion toast may take up to 60 s to appear.
        assertTrue(AppHost.waitUntil(() -> "离线下载完成".equals(ShadowToast.getTextOfLatestToast()), 60000));
        assertEquals("离线下载", firstMenuEntry(home));
        // Two of two chosen sources are done.
        assertEquals("2/2", ((TextView) schedule.findViewById(R.id.Text02)).getText().toString());
        ListView rows = schedule.findViewById(R.id.mlistview);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            items.add(((TextView) rows.getChildAt(i).findViewById(R.id.offline_item_title)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.offline_item_status)).getText());
        // The rows are sorted because their order on screen is not asserted.
        Collections.sort(items);
        assertEquals("[体育快讯 已完成, 科技日报 已完成]", items.toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 carries the completion ticker.
        Notification done = shadowOf(nm).getNotification(2);
        assertEquals("离线下载已完成", done.tickerText.toString());

        // The choice is shown again.
        schedule.findViewById(R.id.Button01).performClick();
        ExpandableListView again = AppHost.followNext(5000).get().findViewById(R.id.mlistview);
        assertTrue(((CheckBox) row(again, "科技日报").findViewById(R.id.check_box)).isChecked());
        assertTrue(((CheckBox) row(again, "体育快讯").findViewById(R.id.check_box)).isChecked());
        assertTrue(!((CheckBox) row(again, "读书笔记").findViewById(R.id.check_box)).isChecked());

        // The tech feed's second article (its picture is not the home headline's) opens without the server.
        RssServer.stop();
        // Grid position 1 is the tech source again, now loaded with no server running.
        ListView summaries = SummaryJobTest.openSource(grid, 1);
        AppHost.waitUntil(() -> SummaryJobTest.shown(summaries).size() > 1, 20000);
        // Row 2 is clicked after the wait for more than one shown row.
        summaries.performItemClick(summaries.getChildAt(2), 2, 2);
        Activity article = AppHost.followNext(5000).get();
        FlipPageWidget flip = article.findViewById(R.id.mainbody_flip_page);
        // The wait ends once the page lists the "160x120" entry, the same one asserted below for
        // the article's picture.
        AppHost.waitUntil(() -> ArticleJobTest.current(flip).contains("160x120"), 10000);
        List<String> page = ArticleJobTest.current(flip);
        assertEquals(feed.get(1), page.get(0));
        assertTrue(page.toString(), page.contains(feed.get(1) + "。业内人士表示，这一变化将影响今年的市场格局。"));
        assertTrue(page.toString(), page.contains("160x120"));
    }
}
