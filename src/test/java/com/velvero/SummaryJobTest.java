package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.database.RssSourceData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class SummaryJobTest {
    @After
    public void stop() {
        RssServer.stop();
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o != null) t.add(o.toString());
        }
        return t;
    }

    static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() * 3 / 4;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 20, 0));
            AppHost.waitUntil(() -> true, 0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - list.getHeight() / 2, 0));
        AppHost.waitUntil(() -> true, 0);
    }

    @Test
    public void sourcePagesAndOffline() throws Exception {
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) find(home.getWindow().getDecorView(), GridView.class);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 2, 10000);
        int pos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object o = grid.getAdapter().getItem(i);
            System.out.println("GRID " + i + " " + (o instanceof RssSourceData ? ((RssSourceData) o).title + " id=" + ((RssSourceData) o).id : o));
            if (o instanceof RssSourceData && ((RssSourceData) o).id == 1) pos = i;
        }
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) find(d.getWindow().getDecorView(), ListView.class);
        AppHost.waitUntil(() -> list.getAdapter().getCount() > 20, 10000);
        System.out.println("COUNT " + list.getAdapter().getCount() + " " + titles(list));
        System.out.println("LIST h=" + list.getHeight() + " children=" + list.getChildCount() + " first=" + list.getFirstVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) { View c = list.getChildAt(i); TextView t = c.findViewById(R.id.txt_rss_info_title); System.out.println("ROW " + i + " " + (t == null ? c : t.getText())); }
        for (int k = 0; k < 10 && list.getAdapter().getCount() <= 21; k++) drag(list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() > 21, 10000);
        System.out.println("COUNT2 " + list.getAdapter().getCount() + " last=" + list.getLastVisiblePosition());
        for (int i = 1; i < list.getAdapter().getCount(); i++) { Object o = list.getAdapter().getItem(i); System.out.println("ITEM " + i + " " + (o == null ? null : ((com.velvero.database.RssSummaryData) o).title)); }
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        RssServer.stop();
        d.onBackPressed();
        AppHost.waitUntil(() -> !d.isShowing(), 1000);
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        Dialog d2 = ShadowDialog.getLatestDialog();
        ListView list2 = (ListView) find(d2.getWindow().getDecorView(), ListView.class);
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        System.out.println("SAME " + (d == d2) + " COUNT3 " + list2.getAdapter().getCount() + " TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
