package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {
    static long t0 = System.currentTimeMillis();
    static void log(String s) { System.out.println((System.currentTimeMillis() - t0) + "ms " + s); }

    @After
    public void stop() { RssServer.stop(); }

    /** Texts of the visible TextViews under v. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Home, then its add button: the channel screen once the login answer is stored. */
    static ActivityController<Activity> channels(Activity[] home) throws Exception {
        home[0] = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        Context app = RuntimeEnvironment.getApplication();
        log("home");
        assertTrue(AppHost.waitUntil(() -> app.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        log("login");
        home[0].findViewById(2131427339).performClick();
        ActivityController<Activity> c = AppHost.followNext(5000);
        log("channels");
        return c;
    }

    @Test
    public void subscribeFromGroupAndAddByUrl() throws Exception {
        Path dir = Files.createTempDirectory("feeds");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/feeds"))) {
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, dir.resolve(Paths.get("stubs/feeds").relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(dir.resolve("added.xml"), ("<rss version=\"2.0\"><channel><title>Added Feed</title><link>http://feeds.example:8080/</link>"
                + "<item><title>First</title><link>http://feeds.example:8080/a1</link><description>Text</description></item></channel></rss>")
                .getBytes(StandardCharsets.UTF_8));
        RssServer.start(dir.toFile(), 0, 0);
        Activity[] home = new Activity[1];
        ActivityController<Activity> c = channels(home);
        Activity ch = c.get();
        ListView groups = ch.findViewById(2131427410), sources = ch.findViewById(2131427412);
        for (int i = 0; i < groups.getCount(); i++)
            if (((RssGroupData) groups.getItemAtPosition(i)).title.equals("科技")) groups.performItemClick(null, i, i);
        int pos = -1;
        for (int i = 0; i < sources.getCount(); i++)
            if (((RssSourceData) sources.getItemAtPosition(i)).title.equals("数码图片")) pos = i;
        log("pos " + pos);
        View row = sources.getChildAt(pos - sources.getFirstVisiblePosition());
        sources.performItemClick(row, pos, pos);
        assertEquals(R.drawable.pressed, shadowOf(row.findViewById(R.id.top_item_button_left).getBackground()).getCreatedFromResId());

        ch.findViewById(2131427407).performClick(); // the custom tab: add by URL
        EditText url = ch.findViewById(2131427422);
        url.setText("feeds.example:8080/added.xml");
        ch.findViewById(2131427423).performClick();
        assertTrue(AppHost.waitUntil(() -> ch.getString(2131361889).equals(ShadowToast.getTextOfLatestToast()), 10000));
        log("added");
        url.setText("feeds.example:8080/icon/tech.png");
        ch.findViewById(2131427423).performClick();
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("该地址不是有效的RSS源：http://feeds.example:8080/icon/tech.png",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        log("error");

        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the panel
        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ch.isFinishing());
        shadowOf(home[0]).receiveResult(c.getIntent(), shadowOf(ch).getResultCode(), shadowOf(ch).getResultIntent());
        AppHost.waitUntil(() -> false, 500);
        String shown = texts(home[0].getWindow().getDecorView());
        log(shown);
        assertTrue(shown, shown.contains("数码图片") && shown.contains("Added Feed"));
    }

    @Test
    public void searchByKeyword() throws Exception {
        RssServer.start();
        Activity ch = channels(new Activity[1]).get();
        ch.findViewById(2131427406).performClick(); // the search tab
        ch.findViewById(2131427415).performClick(); // an empty keyword searches nothing
        EditText keyword = ch.findViewById(2131427414);
        keyword.setText("数码");
        ch.findViewById(2131427415).performClick();
        ListView results = ch.findViewById(2131427420);
        assertTrue(AppHost.waitUntil(() -> results.getAdapter() != null && results.getCount() > 0, 10000));
        log("found " + texts(results));
        assertEquals("数码图片|http://feeds.example:8080/gallery.xml|", texts(results.getChildAt(0)));
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(AppHost.waitUntil(() -> ch.getString(2131361889).equals(ShadowToast.getTextOfLatestToast()), 10000));
        log("subscribed " + texts(results));
    }
}
