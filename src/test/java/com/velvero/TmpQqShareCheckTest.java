package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.velvero.database.RssSourceData;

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
public class TmpQqShareCheckTest {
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
        assertTrue(AppHost.waitUntil(() -> grid.getAdapter().getCount() > 2, 10000));
        int pos = 0;
        while (((RssSourceData) grid.getAdapter().getItem(pos)).id != 1) pos++;
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getCount() > 1, 20000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity article = AppHost.followNext(5000).get();
        LoginJobTest.menuItem(article, 0);
        ActivityController<Activity> forwardScreen = AppHost.followNext(5000);
        Activity forward = forwardScreen.get();
        CheckBox sinaBox = forward.findViewById(R.id.sina_weibo_check);
        assertFalse(sinaBox.isEnabled());

        forward.findViewById(R.id.btn_share_qz).performClick();
        Activity login = AppHost.followNext(5000).get();
        ((EditText) login.findViewById(R.id.accountInput)).setText("12345");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("qwerty");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        shadowOf(forward).receiveResult(shadowOf(forward).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        forwardScreen.pause().resume();
        CheckBox qz = forward.findViewById(R.id.qz_weibo_check);
        CheckBox tx = forward.findViewById(R.id.tencent_weibo_check);
        System.out.println("QZ " + qz.isEnabled() + qz.isChecked() + " TX " + tx.isEnabled() + tx.isChecked());
        forward.findViewById(R.id.id_edit_forward_btn_submit).performClick();
        System.out.println("FIN " + AppHost.waitUntil(forward::isFinishing, 10000));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " QZP " + ShareServer.posts("qzone.example") + " TXP " + ShareServer.posts("t.qq.example"));
    }
}
