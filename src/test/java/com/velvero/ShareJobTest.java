package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;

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
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) find(home.getWindow().getDecorView(), GridView.class);
        assertTrue(AppHost.waitUntil(() -> grid.getAdapter().getCount() > 2, 10000));
        int pos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((RssSourceData) grid.getAdapter().getItem(i)).id == 1) pos = i;
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        AppHost.waitUntil(() -> list.getAdapter().getCount() > 1, 20000);
        System.out.println("LIST " + list.getAdapter().getCount() + " " + list.getChildCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity article = AppHost.followNext(5000).get();
        AppHost.waitUntil(() -> false, 2000);
        LoginJobTest.menuItem(article, 0);
        ActivityController<Activity> forwardScreen = AppHost.followNext(5000);
        Activity forward = forwardScreen.get();
        System.out.println("FWD " + forward + " " + ((EditText) forward.findViewById(R.id.id_edit_forward_content)).getText()
                + " url=" + ((TextView) forward.findViewById(R.id.id_edit_forward_url)).getText());
    }
}
