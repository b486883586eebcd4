package com.velvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import com.velvero.offline.OfflineService;

import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " '" + ((TextView) v).getText() + "'");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @After
    public void stop() {
        RssServer.stop();
    }

    @Test
    public void explore() throws Exception {
        RssServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        System.out.println("LOGIN " + AppHost.waitUntil(() -> app.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf((android.app.Application) app).getLatestPopupWindow();
        AppHost.waitUntil(() -> false, 500);
        View item = ((ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0)).getChildAt(0);
        System.out.println("ITEM " + item + " " + item.getWidth() + "x" + item.getHeight() + " shown " + menu.isShowing());
        dump(item, "");
        tap(item);
        System.out.println("NEXT " + shadowOf((android.app.Application) app).peekNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("CONFIRM " + confirm + " TOAST " + ShadowToast.getTextOfLatestToast());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ActivityController<Activity> schedule = AppHost.followNext(5000);
        System.out.println("SCHEDULE " + schedule.get());
        ActivityController<Activity> manage = AppHost.followNext(5000);
        Activity m = manage.get();
        System.out.println("MANAGE " + m);
        dump(m.getWindow().getDecorView(), "");
    }
}
