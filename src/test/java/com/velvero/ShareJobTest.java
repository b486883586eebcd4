/*
 * Exercises sharing from an article's forward screen against the stub feed and share servers,
 * which start before and stop after each test. The first test binds the sina account through its
 * authorization page and shares the article text. It checks the post reached the share server,
 * then unbinds the account from the accounts list. The second test stores an account with a wrong
 * password and checks that the failed login on submit leaves the tencent and qz buttons enabled.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.velvero.activity.RssEditForwardActivity;
import com.velvero.database.RssSourceData;
import com.velvero.util.RssUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;
import stubs.share.ShareServer;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    @Before
    public void up() throws Exception {
        RssServer.start();
        ShareServer.start();
    }

    @After
    public void down() {
        RssServer.stop();
        ShareServer.stop();
    }

    /**
     * Searches depth first for the first view of class c that isShown, which needs the view and
     * all its ancestors visible; returns null when there is none.
     */
    static View find(View v, Class<?> c) {
        if (c.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void bindShareUnbindSina() throws Exception {
        // an article from home, its menu's "forward" (item 0): the share screen
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) find(home.getWindow().getDecorView(), GridView.class);
        // Waits for more than two grid items, then scans for the position of source id 1, which
        // must be in the grid.
        assertTrue(AppHost.waitUntil(() -> grid.getAdapter().getCount() > 2, 10000));
        int pos = 0;
        while (((RssSourceData) grid.getAdapter().getItem(pos)).id != 1) pos++;
        // Uses getChildAt(pos) as the row for adapter position pos, which matches while the grid's
        // first child is position 0.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        // The summary list is the first visible ListView in the window of the dialog the click
        // opened.
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getCount() > 1, 20000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity article = AppHost.followNext(5000).get();
        // Item 0 of the article's menu opens the forward screen; its controller is kept for the
        // pause and resume below.
        LoginJobTest.menuItem(article, 0);
        ActivityController<Activity> forwardScreen = AppHost.followNext(5000);
        Activity forward = forwardScreen.get();
        CheckBox sinaBox = forward.findViewById(R.id.sina_weibo_check);
        // With the account not yet bound, the sina checkbox is disabled.
        assertFalse(sinaBox.isEnabled());

        // Sina's authorize button: its OAuth page in the web view redirects with a token
        forward.findViewById(R.id.btn_share_sina).performClick();
        Activity auth = AppHost.followNext(5000).get();
        WebView web = auth.findViewById(R.id.rss_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The web view loads nothing here; the test calls the client's callbacks itself with the
        // URL last given to it.
        String page = shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, page, null);
        // The page is fetched directly with redirects off, so the Location header holds the URL
        // the server redirects to.
        HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
        http.setInstanceFollowRedirects(false);
        String redirect = http.getHeaderField("Location");
        // The client must let the web view go on to the redirect by returning false. Starting that
        // page must finish the authorization screen.
        assertFalse(client.shouldOverrideUrlLoading(web, redirect));
        client.onPageStarted(web, redirect, null);
        assertTrue(auth.isFinishing());
        // The result is handed back as RESULT_CANCELED with no data, so nothing in it marks the
        // account bound. After pause and resume the checkbox must still show enabled and checked.
        shadowOf(forward).receiveResult(shadowOf(forward).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        forwardScreen.pause().resume();
        assertTrue(sinaBox.isEnabled() && sinaBox.isChecked());

        // share: the article's text goes to Sina, the screen says so and closes
        String text = ((EditText) forward.findViewById(R.id.id_edit_forward_content)).getText() + forward.getIntent().getStringExtra("forwardurl");
        forward.findViewById(R.id.id_edit_forward_btn_submit).performClick();
        assertTrue(AppHost.waitUntil(forward::isFinishing, 10000));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Exactly one post, equal to that text, must have reached the share server for that host.
        assertEquals(java.util.List.of(text), ShareServer.posts("weibo.example"));

        // the accounts list shows Sina bound; unbinding it shows it unbound
        Activity accounts = LoginJobTest.openAccounts(home);
        Button sina = accounts.findViewById(R.id.rss_sina_weibo_account_btn);
        // The button showing the unbind label means the account is bound.
        assertEquals(accounts.getString(R.string.rss_forward_unbind), sina.getText().toString());
        sina.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String bind = accounts.getString(R.string.rss_forward_bind);
        // The wait ends when the label has turned to the bind text after the confirm.
        assertTrue(AppHost.waitUntil(() -> bind.equals(sina.getText().toString()), 2000));
    }

    @Test
    public void rejectedQqLoginLeavesItsButtonsUsable() throws Exception {
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        // The password goes through RssUtil.encrypt before it is stored.
        home.getSharedPreferences("AIREADER_setting", 0).edit().putString("account", "12345")
                .putString("pwd", RssUtil.encrypt("wrong", "PLACEHOLDER_KEY_")).commit();
        // Starts the forward screen directly with the two extras it reads, without going through
        // an article.
        Activity forward = AppHost.start(new Intent(home, RssEditForwardActivity.class)
                .putExtra("forwardtitle", "Title").putExtra("forwardurl", "http://feeds.example:8080/a1")).get();
        // With the account stored, tencent's button starts disabled.
        assertFalse(forward.findViewById(R.id.btn_share_tencent).isEnabled());
        forward.findViewById(R.id.id_edit_forward_btn_submit).performClick();
        assertTrue(AppHost.waitUntil(() -> "QQ登录失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failure toast, both buttons must be enabled again.
        assertTrue(forward.findViewById(R.id.btn_share_tencent).isEnabled() && forward.findViewById(R.id.btn_share_qz).isEnabled());
    }
}
