/*
 * End-to-end tests of the channel screen opened by the home page's add button. They cover choosing
 * a group and a source, adding a feed by address, including an address that is not a feed and an
 * https address that cannot be read, and searching with and without results. They also check what
 * the home page shows once the screen's result is handed back. Each test first waits for a
 * positive RssDefaultVersion in AIREADER_setting before it acts. texts() flattens the visible text
 * so that rows can be matched as substrings.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
    @After
    public void stop() { RssServer.stop(); }

    /** Texts of the visible TextViews under v. */
    static String texts(View v) {
        // A hidden view and everything under it count as empty, so panels that are set invisible
        // or gone add no text.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each text ends with "|", so a match on "A|B|" finds neighbouring views in order.
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void groupsUrlAndSearch() throws Exception {
        // The stub feeds are copied to a temp folder so an extra feed can be added without
        // changing them. Files.walk visits folders before their files, so each folder exists
        // before anything is copied into it.
        Path dir = Files.createTempDirectory("feeds");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/feeds"))) {
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, dir.resolve(Paths.get("stubs/feeds").relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        // A minimal RSS 2.0 feed with one item; its channel title is expected on the home page at
        // the end.
        Files.write(dir.resolve("added.xml"), ("<rss version=\"2.0\"><channel><title>Added Feed</title><link>http://feeds.example:8080/</link>"
                + "<item><title>First</title><link>http://feeds.example:8080/a1</link><description>Text</description></item></channel></rss>")
                .getBytes(StandardCharsets.UTF_8));
        // Serves the copied folder in place of the default stub feeds.
        RssServer.start(dir.toFile(), 0, 0);
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.waitUntil(() -> app.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        home.findViewById(2131427339).performClick(); // the add button: channels, request 601
        ActivityController<Activity> c = AppHost.followNext(5000);
        Activity ch = c.get();
        ListView groups = ch.findViewById(2131427410), sources = ch.findViewById(2131427412);
        for (int i = 0; i < groups.getCount(); i++)
            if (((RssGroupData) groups.getItemAtPosition(i)).title.equals("科技")) groups.performItemClick(null, i, i);
        int pos = 0;
        while (!((RssSourceData) sources.getItemAtPosition(pos)).title.equals("数码图片")) pos++;
        int p = pos;
        // The row has to be laid out before it can be taken from the list's children.
        assertTrue(AppHost.waitUntil(() -> sources.getChildCount() > p, 2000));
        // The child index is the adapter position minus the first visible position.
        View row = sources.getChildAt(pos - sources.getFirstVisiblePosition());
        sources.performItemClick(row, pos, pos);
        // The test takes the pressed background as the sign of a chosen source, and that source
        // shows on home at the end.
        assertEquals(R.drawable.pressed, shadowOf(row.findViewById(R.id.top_item_button_left).getBackground()).getCreatedFromResId());

        ch.findViewById(2131427407).performClick(); // the custom tab: add by URL
        EditText url = ch.findViewById(2131427422);
        url.setText("feeds.example:8080/added.xml");
        ch.findViewById(2131427423).performClick();
        // A toast with a fixed string resource is the sign that the address was added.
        assertTrue(AppHost.waitUntil(() -> ch.getString(2131361889).equals(ShadowToast.getTextOfLatestToast()), 10000));
        url.setText("feeds.example:8080/icon/tech.png");
        ch.findViewById(2131427423).performClick();
        // A picture address is not a feed, so a dialog is expected instead of a toast.
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("该地址不是有效的RSS源：http://feeds.example:8080/icon/tech.png",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the panel
        // A finger on the sports group's row, where the URL panel's hint lay, switches the source list.
        int g = 0;
        while (!((RssGroupData) groups.getItemAtPosition(g)).title.equals("体育")) g++;
        // The tap goes to the row's centre in window coordinates and is sent through the activity,
        // so it reaches whatever view lies there. If the closed panel still took touches, the
        // source list would not change.
        View sport = groups.getChildAt(g - groups.getFirstVisiblePosition());
        int[] at = new int[2];
        sport.getLocationInWindow(at);
        float x = at[0] + sport.getWidth() / 2f, y = at[1] + sport.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list is switched once its first source carries the group id the test expects for
        // that group.
        assertTrue(AppHost.waitUntil(() -> ((RssSourceData) sources.getItemAtPosition(0)).groupId == 1100, 2000));

        ch.findViewById(2131427406).performClick(); // the search tab
        ch.findViewById(2131427415).performClick(); // an empty keyword is refused by the code
        ((EditText) ch.findViewById(2131427414)).setText("体育");
        ch.findViewById(2131427415).performClick();
        ListView results = ch.findViewById(2131427420);
        // In a result row, the sports feed's title and address sit next to each other.
        assertTrue(AppHost.waitUntil(() -> texts(results).contains("体育快讯|http://feeds.example:8080/sport.xml|"), 10000));
        // Two backs: the first closes the search panel and the second leaves the screen.
        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ch.isFinishing());
        // Until the result is delivered, the home page does not yet show the chosen source.
        assertFalse(texts(home.getWindow().getDecorView()).contains("数码图片"));
        shadowOf(home).receiveResult(c.getIntent(), shadowOf(ch).getResultCode(), shadowOf(ch).getResultIntent());
        // The condition is never true, so this just gives the home page 500 ms to reload.
        AppHost.waitUntil(() -> false, 500);
        String shown = texts(home.getWindow().getDecorView());
        // Both the source chosen from the list and the feed added by address must show.
        assertTrue(shown, shown.contains("数码图片") && shown.contains("Added Feed"));
    }

    @Test
    public void httpsAddressAndSearchWithoutEntries() throws Exception {
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.waitUntil(() -> app.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        home.findViewById(2131427339).performClick();
        Activity ch = AppHost.followNext(5000).get();
        // an https address goes to the server as typed (nothing listens there), not refused as malformed
        ch.findViewById(2131427407).performClick();
        ((EditText) ch.findViewById(2131427422)).setText("https://feeds.example:8443/added.xml");
        // Sent as typed, with nothing listening at that port, so the failure expected is a read
        // error rather than a refusal.
        ch.findViewById(2131427423).performClick();
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("无法读取该地址：https://feeds.example:8443/added.xml",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // a search without entries shows the empty notice and leaves the results panel hidden
        ch.findViewById(2131427406).performClick();
        ((EditText) ch.findViewById(2131427414)).setText("nothing like this");
        ch.findViewById(2131427415).performClick();
        // The empty-result notice appears once the search has come back.
        assertTrue(AppHost.waitUntil(() -> ch.findViewById(2131427418).getVisibility() == View.VISIBLE, 10000));
        // A further 300 ms, so that a results panel shown late would be caught by the next check.
        AppHost.waitUntil(() -> false, 300);
        // With no entries, the results panel stays gone.
        assertEquals(View.GONE, ch.findViewById(2131427417).getVisibility());
    }
}
