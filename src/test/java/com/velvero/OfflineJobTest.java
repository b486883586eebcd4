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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import android.os.Environment;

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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Context app = RuntimeEnvironment.getApplication();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        System.out.println("T " + System.currentTimeMillis());System.out.println("LOGIN " + AppHost.waitUntil(() -> app.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        com.velvero.database.RssSourceDAO.getInstance().init(app, "rss_source");
        com.velvero.database.RssSourceDAO.getInstance().database.execSQL("update rss_source set check_flag='1' where id=2");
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
        ExpandableListView list = m.findViewById(R.id.mlistview);
        for (String title : new String[] {"科技日报", "体育快讯", "数码图片"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView t = row.findViewById(R.id.channel_item_title);
                if (t != null && t.getText().toString().equals(title)) list.performItemClick(row, i, list.getItemIdAtPosition(i));
            }
        }
        dump(m.getWindow().getDecorView(), "");
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("FINISHING " + m.isFinishing());
        shadowOf(schedule.get()).receiveResult(manage.getIntent(), Activity.RESULT_CANCELED, null);
        Intent svc;
        do svc = shadowOf((android.app.Application) app).getNextStartedService();
        while (!svc.getComponent().getClassName().equals(OfflineService.class.getName()));
        System.out.println("T " + System.currentTimeMillis());System.out.println("SERVICE " + svc);
        Robolectric.buildService(OfflineService.class, svc).create().startCommand(0, 1);
        AppHost.waitUntil(() -> ((TextView) schedule.get().findViewById(R.id.Text02)).getText().toString().equals("3/3")
                && ShadowToast.getTextOfLatestToast() != null, 60000);
        dump(schedule.get().getWindow().getDecorView(), "");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) System.out.println("NOTIF " + n + " " + n.tickerText);
        System.out.println("T " + System.currentTimeMillis());
        schedule.get().findViewById(R.id.Button01).performClick();
        ActivityController<Activity> again = AppHost.followNext(5000);
        ExpandableListView l2 = again.get().findViewById(R.id.mlistview);
        for (int i = 0; i < l2.getChildCount(); i++) {
            View row = l2.getChildAt(i);
            TextView t = row.findViewById(R.id.channel_item_title);
            if (t != null) System.out.println("AGAIN " + t.getText() + " " + ((android.widget.CheckBox) row.findViewById(R.id.check_box)).isChecked());
        }
        com.velvero.database.RssSummaryDAO.getInstance().init(app, "rss_c_summary");
        System.out.println("CSUM " + com.velvero.database.RssSummaryDAO.getInstance().database.rawQuery("select count(*), group_concat(distinct source_id) from rss_c_summary", null));
        android.database.Cursor c = com.velvero.database.RssSummaryDAO.getInstance().database.rawQuery("select count(*), group_concat(distinct source_id) from rss_c_summary", null);
        c.moveToFirst(); System.out.println("CSUM " + c.getInt(0) + " " + c.getString(1));
        c = com.velvero.database.RssSummaryDAO.getInstance().database.rawQuery("select count(*), group_concat(distinct source_id) from rss_summary", null);
        c.moveToFirst(); System.out.println("SUM " + c.getInt(0) + " " + c.getString(1));
        c = com.velvero.database.RssSummaryDAO.getInstance().database.rawQuery("select count(*), group_concat(note2) from rss_mainbody", null);
        c.moveToFirst(); System.out.println("MAINBODY " + c.getInt(0) + " " + c.getString(1));
        java.nio.file.Files.walk(new java.io.File(Environment.getExternalStorageDirectory(), "RssReader").toPath()).filter(f -> f.toString().contains("RssReader/2")).forEach(f -> System.out.println("F " + f));
        RssServer.stop();
        java.util.List<String> feed = SummaryJobTest.feedTitles("tech.xml");
        android.widget.GridView grid = (android.widget.GridView) SummaryJobTest.find(home.getWindow().getDecorView(), android.widget.GridView.class);
        ListView sl = SummaryJobTest.openSource(grid, 1);
        AppHost.waitUntil(() -> SummaryJobTest.shown(sl).size() > 0, 20000);
        System.out.println("SUMMARIES " + SummaryJobTest.shown(sl));
        sl.performItemClick(sl.getChildAt(1), 1, 1);
        Activity article = AppHost.followNext(5000).get();
        com.velvero.view.FlipPageWidget flip = article.findViewById(R.id.mainbody_flip_page);
        AppHost.waitUntil(() -> ArticleJobTest.current(flip).contains("160x120"), 10000);
        System.out.println("T " + System.currentTimeMillis());System.out.println("PAGE " + ArticleJobTest.current(flip));
    }
}
