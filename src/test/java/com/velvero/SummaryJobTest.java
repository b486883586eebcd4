package com.velvero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.velvero.database.RssSourceData;
import com.velvero.database.RssSummaryData;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** J2: a source's summaries from the home grid, 20 then the older ones, and from the database when the server is down. */
@RunWith(RobolectricTestRunner.class)
public class SummaryJobTest {
    @After
    public void stop() {
        RssServer.stop();
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    /** The item titles of a feed, in its order. */
    static List<String> feedTitles(String file) throws Exception {
        Matcher m = Pattern.compile("<item>\\s*<title>([^<]*)</title>").matcher(new String(Files.readAllBytes(Paths.get("stubs/feeds", file)), "UTF-8"));
        List<String> t = new ArrayList<>();
        while (m.find()) t.add(m.group(1));
        return t;
    }

    /** Taps the source on the home grid; returns the summary list of the dialog that opens. */
    static ListView openSource(GridView grid, int sourceId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((RssSourceData) grid.getAdapter().getItem(i)).id == sourceId) grid.performItemClick(grid.getChildAt(i), i, i);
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

        for (int k = 0; k < 10 && shown(list).size() == 20; k++) drag(list);
        AppHost.waitUntil(() -> shown(list).size() > 20, 10000);
        assertEquals(feed, shown(list));

        RssServer.stop();
        ShadowDialog.getLatestDialog().onBackPressed();
        ListView again = openSource(grid, 1);
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals(feed.subList(0, 20), shown(again));
        assertEquals("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u3002", ShadowToast.getTextOfLatestToast());
    }
}
