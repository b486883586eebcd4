/*
 * Runs the account login screens end to end against a local feed server started before and stopped
 * after every test. The helpers reach the login form from a new home screen through the menu's
 * settings item, its accounts row and the forward button, setting text fields directly. One test
 * checks that an empty password is refused, then checks the stored account, encrypted password and
 * session id after a real login. The other test passes a picture verification step, asking once
 * for a new picture, before it ends signed in.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.velvero.util.RssUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Before
    public void up() throws Exception {
        RssServer.start();
    }

    @After
    public void down() {
        RssServer.stop();
    }

    /** Presses the menu key on a screen and taps the menu's item at index (first row). */
    static void menuItem(Activity screen, int index) {
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Waiting on a condition that is never true just lets 200 ms pass, so the popup is present
        // before its items are read.
        AppHost.waitUntil(() -> false, 200);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = ((ViewGroup) menu.getChildAt(0)).getChildAt(index);
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A down then an up at (1, 1) taps the item.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Home's menu, "settings" (item 1), then the accounts row: the accounts list. */
    static Activity openAccounts(Activity home) throws Exception {
        menuItem(home, 1);
        Activity setting = AppHost.followNext(5000).get();
        // Each followNext picks up the activity the previous click started: first settings, then
        // the accounts list.
        setting.findViewById(R.id.setting_account_row).performClick();
        return AppHost.followNext(5000).get();
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The QQ row of the accounts list opens the login form. */
    static Activity openLogin() throws Exception {
        openAccounts(AppHost.launch("com.velvero.activity.RssHomeActivity").get()).findViewById(R.id.rss_forward_account_btn).performClick();
        return AppHost.followNext(5000).get();
    }

    @Test
    public void loginStoresAccountPasswordAndSid() throws Exception {
        Activity login = openLogin();
        type(login, R.id.accountInput, "12345");
        // The latest dialog is kept so the refused attempt can be shown to open no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.loginBtn).performClick();
        AppHost.waitUntil(() -> false, 300);
        // With an account but no password, a toast refuses the login.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        type(login, R.id.passwordInput, "qwerty");
        login.findViewById(R.id.loginBtn).performClick();
        // A successful login finishes the form within 5 s.
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        SharedPreferences prefs = login.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
        assertEquals("12345", prefs.getString("account", ""));
        // The password is stored encrypted, and decrypting it with the app's key must give back
        // the typed text.
        assertEquals("qwerty", RssUtil.decrypt(prefs.getString("pwd", ""), "PLACEHOLDER_KEY_"));
        String sid = null;
        // The expected sid is the one the account center holds for uin 12345; the stored sid must
        // equal it.
        for (Object account : AccountCenter.getUserList())
            if (((SimpleAccount) account).getUin().equals("12345")) sid = ((SimpleAccount) account).getSid();
        assertEquals(sid, prefs.getString("sid", ""));
    }

    @Test
    public void verifyCodeEndsSignedIn() throws Exception {
        Activity login = openLogin();
        // For this account the login is answered with a verification picture instead of a direct
        // sign-in.
        type(login, R.id.accountInput, "23456");
        type(login, R.id.passwordInput, "qwerty");
        login.findViewById(R.id.loginBtn).performClick();
        ImageView picture = login.findViewById(R.id.captchaImg);
        assertTrue(AppHost.waitUntil(() -> picture.getDrawable() != null, 5000));
        assertEquals(View.VISIBLE, login.findViewById(R.id.captchaPanel).getVisibility());
        Drawable first = picture.getDrawable();
        login.findViewById(R.id.switchAccountText).performClick();
        // The wait compares drawable identity, so any new drawable object counts as a new picture.
        assertTrue(AppHost.waitUntil(() -> picture.getDrawable() != first, 5000));

        type(login, R.id.captchaInput, "7K3M");
        // Submitting the typed code finishes the form and stores the account with a non-empty sid.
        login.findViewById(R.id.btnOK).performClick();
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        SharedPreferences prefs = login.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
        assertEquals("23456", prefs.getString("account", ""));
        assertFalse(prefs.getString("sid", "").isEmpty());
    }
}

