/*
 * Covers the settings screen reached from the home menu. The image download mode chosen there must
 * survive a new launch and change what a tap on the home grid does on a mobile network. Clearing
 * the cache must delete stored feed pages, and the logout item must then end the session. menuItem
 * opens the popup menu with the menu key and taps an item; openSettings uses it and follows to the
 * screen it opens.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.RssUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    /** Taps item i of the home menu the menu key opens. */
    static void menuItem(Activity home, int i) {
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The condition is never true, so this waits out the full 200 ms before the popup is read.
        AppHost.waitUntil(() -> false, 200);
        // The latest popup is taken from the application's shadow; the first child of its content
        // holds the items, so item i is child i of it.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = ((ViewGroup) menu.getChildAt(0)).getChildAt(i);
        // A down and an up at the item's top-left corner make the tap, dispatched straight to the
        // item view.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static Activity openSettings(Activity home) throws Exception {
        menuItem(home, 1);
        return AppHost.followNext(5000).get();
    }

    @Test
    public void imageModeKeptAfterRestartAndActedOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A connected mobile network is set before launch, so the app sees mobile, not Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity setting = openSettings(AppHost.launch("com.velvero.activity.RssHomeActivity").get());
        setting.findViewById(R.id.setting_download_image_row).performClick();
        // Picks item 0 of the mode dialog; the settings text checked below shows which mode that
        // is.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // Launching the home screen again makes it read the mode afresh, and the settings text
        // must show the mode was kept.
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        setting = openSettings(home);
        assertEquals("不下载图片", ((TextView) setting.findViewById(R.id.setting_download_image_text)).getText().toString());
        GridView grid = home.findViewById(R.id.home_grid);
        // getView(0, null, grid) builds a fresh view for the click, so the click does not depend
        // on the grid's laid-out children.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // In this mode on mobile, a tap on a source asks first; the dialog's text is read from
        // android.R.id.message.
        assertEquals(app.getString(R.string.download_confirm_mobile), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void clearCacheThenLogout() throws Exception {
        // Stored before launch, so the app starts with account 12345, which getUin then returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("AIREADER_setting", 0).edit().putString("account", "12345").commit();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        assertEquals("12345", RssForwardMicroData.getInstance().getUin());
        Activity setting = openSettings(home);
        // A 3000-byte file under the base path, in folder 1/11 and named by a URL's hashCode, is
        // what the clear must remove.
        File page = new File(RssUtil.getBasePath() + "1/11/" + "http://feeds.example/a".hashCode() + ".xml");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), new byte[3000]);
        setting.findViewById(R.id.setting_cache_row).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Any toast ends the wait; the next line checks how its text starts.
        assertTrue(AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已为您清除"));
        assertTrue(!page.exists());

        // Item 3 of the home menu, once confirmed, opens a screen whose intent carries
        // LOGOUT_FLAG_KEY 1, and the stored uin is gone.
        menuItem(home, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, AppHost.followNext(5000).get().getIntent().getIntExtra("LOGOUT_FLAG_KEY", 0));
        assertNull(RssForwardMicroData.getInstance().getUin());
    }
}
