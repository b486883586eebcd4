package com.velvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    static Activity openSettings(Activity home) throws Exception {
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppHost.waitUntil(() -> false, 200);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View settings = ((ViewGroup) menu.getChildAt(0)).getChildAt(1);
        settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppHost.followNext(5000).get();
    }

    static void choose(Activity a, int row, int item) {
        a.findViewById(row).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
    }

    @Test
    public void explore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("AIREADER_setting", 0).edit().putString("account", "12345").commit();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        System.out.println("UIN " + com.velvero.datamodel.RssForwardMicroData.getInstance().getUin());
        Activity s = openSettings(home);
        choose(s, R.id.setting_download_image_row, 0);
        Activity home2 = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        android.widget.GridView grid = home2.findViewById(R.id.home_grid);
        System.out.println("GRID " + grid.getAdapter().getCount() + " net " + ((android.net.ConnectivityManager) app.getSystemService("connectivity")).getActiveNetworkInfo());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + d + " " + (d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText()));
        home2.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppHost.waitUntil(() -> false, 200);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View exit = ((ViewGroup) menu.getChildAt(0)).getChildAt(3);
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AlertDialog e = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("EXIT " + ((TextView) e.findViewById(android.R.id.message)).getText());
        e.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity l = AppHost.followNext(5000).get();
        System.out.println("L " + l + " " + l.getIntent().getExtras() + " UIN " + com.velvero.datamodel.RssForwardMicroData.getInstance().getUin() + " SVC " + shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }
}
