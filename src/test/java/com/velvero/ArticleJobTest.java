/*
 * Robolectric tests of reading: opening a summary from a source's list and flipping to the next
 * article, how HttpMessage saves a fetched page, that download workers keep working after other
 * kinds of message, and that RssXMLParse reads back a saved page. The helpers collect and current
 * turn the page on screen into a list of texts and picture sizes, which the first test compares
 * with the stub feed's titles. Tests that start the stub server rely on stop() to end it
 * afterwards.
 */
package com.velvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MRSS.ResGetPage;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.database.RssMainbodyData;
import com.velvero.net.HttpClient;
import com.velvero.net.HttpMessage;
import com.velvero.net.MicroMessage;
import com.velvero.util.RssUtil;
import com.velvero.util.RssXMLParse;
import com.velvero.view.FlipPageWidget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** An article opened from a source's summary list: its text and picture, a flip to the next, read afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {
    /**
     * Runs after every test, so a stub server started by one test does not carry over to the next.
     */
    @After
    public void stop() {
        RssServer.stop();
    }

    /** The texts of a page, and the sizes of the pictures it shows as "WxH". */
    static void collect(View v, List<String> out) {
        // Trimmed so that whitespace from the layout does not break equality with the feed titles.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        // Only bitmap drawables are counted, so waiting for a size waits until a real bitmap has
        // been set.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable)
            out.add(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth() + "x" + ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getHeight());
        // Depth-first in child order; the first test relies on this to find the title as the first
        // entry.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> current(FlipPageWidget flip) {
        List<String> out = new ArrayList<>();
        // Child 1 of the widget is the page these tests treat as the one on screen.
        collect(flip.getChildAt(1), out);
        return out;
    }

    @Test
    public void openFlipAndRead() throws Exception {
        // The stub feed's titles in order; the feed item at index n is expected in list row n+1
        // and in the article pages.
        List<String> feed = SummaryJobTest.feedTitles("tech.xml");
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) SummaryJobTest.find(home.getWindow().getDecorView(), GridView.class);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0, 10000);
        // Opens the source at grid position 1 through SummaryJobTest's helper.
        ListView list = SummaryJobTest.openSource(grid, 1);
        // 20 rows is SummaryReuseView's page size, so the first page has loaded.
        AppHost.waitUntil(() -> SummaryJobTest.shown(list).size() == 20, 10000);
        // Position 1, not 0: the list's refresh header is row 0, so openArticle computes 1 − 1 =
        // 0, the feed's first item.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Activity article = AppHost.followNext(5000).get();
        FlipPageWidget flip = article.findViewById(R.id.mainbody_flip_page);
        // The first item of the feed: title, source, its two paragraphs and its picture (img/p1.png is 160x120).
        AppHost.waitUntil(() -> current(flip).contains("160x120"), 10000);
        List<String> page = current(flip);
        assertEquals(feed.get(0), page.get(0));
        assertTrue(page.toString(), page.contains("科技日报"));
        assertTrue(page.toString(), page.contains(feed.get(0) + "。业内人士表示，这一变化将影响今年的市场格局。"));
        assertTrue(page.toString(), page.contains("160x120"));

        // The drag below goes right to left from 90% to 10% of the width in eight steps of 10%
        // each, 20 ms apart, and lifts 180 ms after the down, which flips forward.
        long t = SystemClock.uptimeMillis();
        int w = flip.getWidth(), y = flip.getHeight() / 2;
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            flip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Done once the next feed item's body text is on the page shown.
        AppHost.waitUntil(() -> current(flip).contains(feed.get(1) + "。业内人士表示，这一变化将影响今年的市场格局。"), 10000);
        assertEquals(feed.get(1), current(flip).get(0));

        article.findViewById(R.id.mainbody_back).performClick();
        // The article's result is handed to the home screen by hand, with the intent it was
        // started with.
        shadowOf(home).receiveResult(article.getIntent(), shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
        int read = home.getResources().getColor(R.color.rss_has_read_text_color);
        // Row 2 is the article reached by the flip; once it takes the read colour, the result has
        // been applied.
        AppHost.waitUntil(() -> ((TextView) list.getChildAt(2).findViewById(R.id.txt_rss_info_title)).getCurrentTextColor() == read, 5000);
        // Rows 1 and 2 hold feed items 0 and 1, because of the header row.
        for (int row = 1; row <= 2; row++) {
            TextView title = list.getChildAt(row).findViewById(R.id.txt_rss_info_title);
            assertEquals(feed.get(row - 1), title.getText().toString());
            assertEquals(read, title.getCurrentTextColor());
        }
        TextView third = list.getChildAt(3).findViewById(R.id.txt_rss_info_title);
        // The third item was never opened, so it keeps a colour other than the read one.
        assertTrue(read != third.getCurrentTextColor());
    }

    /** A fetched article page is saved whole, less its first link tag, whether it has no link tag or two; then it is not fetched again. */
    @Test
    public void savedPageKeepsItsText() throws Exception {
        RssMainbodyData data = new RssMainbodyData();
        // The page address; the saved file's name is derived from its hashCode.
        data.note2 = "http://feeds.example:8080/page.html";
        HttpMessage msg = new HttpMessage();
        msg.setContext(RuntimeEnvironment.getApplication());
        msg.setData(data);
        msg.setSourceId("12");
        msg.setSummaryId("7");
        msg.setNotifyLevel(0);
        // The expected file is under the base path, then the source id, then the source and
        // summary ids joined ("12" and "7" give "127"), then the address's hashCode with .html.
        File saved = new File(RssUtil.getBasePath() + "12/127/" + data.note2.hashCode() + ".html");
        // Every saved page is expected to begin with this script and stylesheet.
        String head = "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script>"
                + "<link rel='stylesheet' type='text/css' href='file:///android_asset/qqrss1.5.css'>";
        // Pairs of fetched text and expected body: one with no link tag, kept as it is, and one
        // whose first link tag, in head, is removed while the second one stays.
        String[][] pages = {{"<p>one</p>", "<p>one</p>"},
                {"<head><link rel=a></head><p>x<link rel=b>y</p>", "<head></head><p>x<link rel=b>y</p>"}};
        for (String[] page : pages) {
            // Both pages overwrite the same file. The length given is the char count, which equals
            // the byte count because these strings are ASCII.
            msg.saveResponse(new ByteArrayInputStream(page[0].getBytes()), page[0].length(), null, data.note2);
            assertEquals(head + page[1], new String(Files.readAllBytes(saved.toPath())));
        }
        // After saving, the message holds no download address, which is what "not fetched again"
        // means here.
        assertNull(msg.getDownloadUrl());
    }

    /** Messages that are no HttpMessage, taken by every download worker, leave them working: a picture queued next is saved. */
    @Test
    public void workersOutliveOtherMessages() throws Exception {
        RssServer.start();
        // Four messages that are not HttpMessage, so that each worker is expected to take one.
        for (int i = 0; i < 4; i++) HttpClient.getInstance().enqueue(new MicroMessage(), (byte) 1);
        // An empty queue shows only that the messages were taken, not that they were handled.
        assertTrue(AppHost.waitUntil(() -> HttpClient.taskQueue.size() == 0, 5000));
        HttpMessage picture = new HttpMessage();
        picture.setContext(RuntimeEnvironment.getApplication());
        picture.setUrl("http://feeds.example:8080/img/p1.png");
        picture.setSourceId("12");
        picture.setSummaryId("8");
        picture.setNotifyLevel(0);
        // Pictures are saved with no suffix, named by the address's hashCode, under 12/128.
        File saved = new File(RssUtil.getBasePath() + "12/128/" + picture.getUrl().hashCode());
        HttpClient.getInstance().enqueue(picture, (byte) 1);
        // Done when the saved file is as long as the stub picture, which shows a worker still ran
        // after the other messages.
        assertTrue(AppHost.waitUntil(() -> saved.length() == new File("stubs/feeds/img/p1.png").length(), 10000));
    }

    /** A page whose paragraph breaks a line inside its content tag is saved and read back with that paragraph. */
    @Test
    public void pageSavedWithParagraphOverTwoLines() {
        ResGetPage page = new ResGetPage();
        page.title = "标题";
        page.author = "作者";
        page.time = "2026-12-01 10:00";
        page.url = "http://feeds.example:8080/a1";
        // The newline inside the content tag is expected to be dropped when the page is read back,
        // which joins the two lines.
        page.content = "<kp_content>第一行\n第二行</kp_content>\n<img>http://feeds.example:8080/img/p1.png</img>\n";
        assertTrue(RssXMLParse.getInstance().savePage(page, "1", "2", page.url, null));
        // The page is read back as title, author, time, address, paragraph text, then picture
        // address.
        assertArrayEquals(new String[] { "标题", "作者", "2026-12-01 10:00", page.url, "第一行第二行", "http://feeds.example:8080/img/p1.png" },
                RssXMLParse.getInstance().loadPage("1", "2", page.url));
    }
}
