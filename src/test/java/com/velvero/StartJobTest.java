/*
 * Launches the home screen with and without the stub feed server. With it, the login must store a
 * GUID in the settings preferences and the grid must list three catalogue sources. Without it, the
 * network error toast must show.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Adapter;
import android.widget.GridView;

import com.velvero.database.RssSourceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** The app starts from its launcher, logs in to the server and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @After
    public void stopServer() {
        RssServer.stop();
    }

    @Test
    public void loginStoresGuidAndHomeShowsTheCatalogueDefaults() throws Exception {
        RssServer.start();
        android.app.Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        String[] guid = new String[1];
        // The one-element array carries the last value read out of the lambda, which can't assign
        // a local; the empty default means nothing is stored yet.
        AppHost.waitUntil(() -> !(guid[0] = RuntimeEnvironment.getApplication()
                .getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE).getString("RSS_GUID_KEY", "")).isEmpty(), 10000);
        assertFalse(guid[0].isEmpty());
        Adapter grid = ((GridView) home.findViewById(R.id.home_grid)).getAdapter();
        List<String> titles = new ArrayList<>();
        // Titles are rebuilt on each poll so no earlier reads linger, and items that aren't
        // RssSourceData are skipped.
        AppHost.waitUntil(() -> {
            titles.clear();
            for (int i = 0; i < grid.getCount(); i++) {
                if (grid.getItem(i) instanceof RssSourceData) titles.add(((RssSourceData) grid.getItem(i)).title);
            }
            return titles.containsAll(Arrays.asList("科技日报", "体育快讯", "读书笔记"));
        }, 10000);
        assertTrue(titles.containsAll(Arrays.asList("科技日报", "体育快讯", "读书笔记")));
    }

    @Test
    public void withTheServerDownTheNetworkErrorShows() throws Exception {
        // No server is started here, so the connection fails.
        AppHost.launch("com.velvero.activity.RssHomeActivity");
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("网络连接失败，请检查网络。", ShadowToast.getTextOfLatestToast());
    }
}
