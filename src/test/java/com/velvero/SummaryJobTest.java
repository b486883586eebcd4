/*
 * Opens a source's summary dialog from the home grid and checks its rows against the stub feed
 * file. The first 20 titles show first, the whole feed after upward drags load the rest, and the
 * first 20 again from storage with a network error toast once the server stops. A second test
 * builds RssSummaryAdapter by hand to show that a row reused for an item with stored pictures
 * shows all three thumbnails. find, openSource and shown are also used by PhotoJobTest.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.velvero.activity.adapter.RssSummaryAdapter;
import com.velvero.controller.RssImageManager;
import com.velvero.database.RssSourceData;
import com.velvero.database.RssSummaryData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** A source's summaries from the home grid, 20 then the older ones, and from the database when the server is down. */
@RunWith(RobolectricTestRunner.class)
public class SummaryJobTest {
    @After
    public void stop() {
        RssServer.stop();
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v) && v.isShown()) return v;
        // The ViewGroup check sits in the loop condition, so a plain view goes straight to the
        // final null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    /** The item titles of a feed, in its order. */
    static List<String> feedTitles(String file) throws Exception {
        // Captures each title that directly follows an <item> tag, up to the first '<', from the
        // feed file read as UTF-8. A title outside an item, such as the channel's, is not matched.
        Matcher m = Pattern.compile("<item>\\s*<title>([^<]*)</title>").matcher(new String(Files.readAllBytes(Paths.get("stubs/feeds", file)), "UTF-8"));
        List<String> t = new ArrayList<>();
        while (m.find()) t.add(m.group(1));
        return t;
    }

    /** Taps the source on the home grid; returns the summary list of the dialog that opens. */
    static ListView openSource(GridView grid, int sourceId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((RssSourceData) grid.getAdapter().getItem(i)).id == sourceId) grid.performItemClick(grid.getChildAt(i), i, i);
        // The summary list is the first visible ListView in the window of the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        return (ListView) find(d.getWindow().getDecorView(), ListView.class);
    }

    static List<String> shown(ListView list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) != null) t.add(((RssSummaryData) list.getAdapter().getItem(i)).title);
        return t;
    }

    /** A finger drag upwards over the list. */
    static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Starts three quarters down the list and makes ten moves 10 ms apart, each h/20 higher.
        // The up lands at y - h/2, so in a 400-pixel list the finger goes from 300 to 100.
        int x = list.getWidth() / 2, y = list.getHeight() * 3 / 4, h = list.getHeight();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * h / 20, 0));
            AppHost.waitUntil(() -> true, 0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - h / 2, 0));
        AppHost.waitUntil(() -> true, 0);
    }

    @Test
    public void sourcePagesThenOffline() throws Exception {
        List<String> feed = feedTitles("tech.xml");
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) find(home.getWindow().getDecorView(), GridView.class);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0, 10000);
        ListView list = openSource(grid, 1);
        AppHost.waitUntil(() -> shown(list).size() == 20, 10000);
        assertEquals(feed.subList(0, 20), shown(list));

        // Drags at most ten times and stops once more than 20 rows show.
        for (int k = 0; k < 10 && shown(list).size() == 20; k++) drag(list);
        AppHost.waitUntil(() -> shown(list).size() > 20, 10000);
        // After loading, the list must equal the whole feed in feed order, with the first 20 not
        // repeated.
        assertEquals(feed, shown(list));

        // With the server stopped, the dialog is closed and reopened. The first 20 must come back
        // from storage, and a toast must report the failure.
        RssServer.stop();
        ShadowDialog.getLatestDialog().onBackPressed();
        ListView again = openSource(grid, 1);
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals(feed.subList(0, 20), shown(again));
        assertEquals("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002", ShadowToast.getTextOfLatestToast());
    }

    /** A picture row that hid its thumbnails, reused for an item whose pictures are stored, shows them. */
    @Test
    public void reusedRowShowsStoredPictures() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        RssSummaryData[] items = new RssSummaryData[2];
        for (int i = 0; i < 2; i++) {
            items[i] = new RssSummaryData();
            // Ids 7 and 8, each with three picture URLs joined by "||".
            items[i].id = 7 + i;
            items[i].sourceId = 1;
            items[i].title = "t" + i;
            items[i].picUrl = "http://127.0.0.1:9/a" + i + "||http://127.0.0.1:9/b" + i + "||http://127.0.0.1:9/c" + i;
        }
        // split takes a regex, so the pipes are escaped.
        for (String u : items[1].picUrl.split("\\|\\|")) {
            // Only item 1's pictures are stored, each at the path buildPath gives for its URL with
            // the suffix and separators shown; item 0 has none.
            File f = new File(RssImageManager.getInstance().buildPath(u + "&width=135' '1' '8", "' '", "/", true));
            f.getParentFile().mkdirs();
            Files.copy(Paths.get("stubs/feeds/img/p6.png"), f.toPath());
        }
        RssSummaryAdapter adapter = new RssSummaryAdapter(c, c.getSharedPreferences("AIREADER_setting", 0),
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE), 0, List.of(items));
        ListView parent = new ListView(c);
        // With no view to reuse, a new row is made for item 0, and its thumbnails must be gone.
        View row = adapter.getView(0, null, parent);
        int[] ids = {R.id.img_rss_image_first, R.id.img_rss_image_second, R.id.img_rss_image_third};
        for (int id : ids) assertEquals(View.GONE, row.findViewById(id).getVisibility());
        // The same row goes back in as convertView for item 1, so the row must make its thumbnails
        // visible again.
        adapter.getView(1, row, parent);
        for (int id : ids) assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
    }
}
