package com.velvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.view.FlipPageWidget;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class J23ScratchTest {
    @After
    public void stop() { RssServer.stop(); }

    static void tapMenu(Activity a, int index) throws Exception {
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppHost.waitUntil(() -> true, 0);
        Object menu = com.velvero.activity.RssBaseActivity.class.getDeclaredField("menu").get(a);
        java.lang.reflect.Field f = menu.getClass().getDeclaredField("items"); f.setAccessible(true);
        View item = ((List<View>) f.get(menu)).get(index);
        System.out.println("ITEM " + index + " " + item.findViewById(R.id.main_menu_text) + " w=" + item.getWidth());
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.waitUntil(() -> true, 0);
    }

    @Test
    public void explore() throws Exception {
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) SummaryJobTest.find(home.getWindow().getDecorView(), GridView.class);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0, 10000);
        // group -300
        ListView glist = SummaryJobTest.openSource(grid, -300);
        AppHost.waitUntil(() -> SummaryJobTest.shown(glist).size() > 0, 10000);
        AppHost.waitUntil(() -> false, 2000);
        System.out.println("GROUP " + SummaryJobTest.shown(glist) + " toast=" + ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        ListView list = SummaryJobTest.openSource(grid, 1);
        AppHost.waitUntil(() -> SummaryJobTest.shown(list).size() == 20, 10000);
        System.out.println("LIST header=" + SummaryJobTest.find(list, TextView.class));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity article = AppHost.followNext(5000).get();
        FlipPageWidget flip = article.findViewById(R.id.mainbody_flip_page);
        AppHost.waitUntil(() -> ArticleJobTest.current(flip).contains("160x120"), 10000);
        tapMenu(article, 2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("FONT dialog " + d + " " + (d == null ? "" : d.isShowing()));
        if (d != null) { d.getListView().performItemClick(d.getListView().getChildAt(3), 3, 3); AppHost.waitUntil(() -> true, 0); }
        System.out.println("FONT pref " + article.getSharedPreferences("AIREADER_setting", 0).getInt("RSS_CHANGE_SIZE_KEY", -1));
        List<String> out = new java.util.ArrayList<>();
        TextView body = (TextView) SummaryJobTest.find(flip.getChildAt(1), com.velvero.view.RssCustomTextView.class);
        dumpSizes(flip.getChildAt(1));
        tapMenu(article, 1);
        System.out.println("FAV toast " + ShadowToast.getTextOfLatestToast());
        tapMenu(article, 3);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("LINK " + i);
        tapMenu(article, 0);
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("FWD " + i + " " + (i == null ? "" : i.getExtras()));
    }

    static void dumpSizes(View v) {
        if (v instanceof TextView) System.out.println("SIZE " + ((TextView) v).getTextSize() + " " + ((TextView) v).getText().toString().substring(0, Math.min(10, ((TextView) v).getText().length())));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dumpSizes(((android.view.ViewGroup) v).getChildAt(i));
    }
}
