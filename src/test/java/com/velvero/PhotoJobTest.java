/*
 * Drives the photo screen end to end against the stub feed server. The picture source is first
 * subscribed in the channel screen. Its summary list is then opened from the home grid, and the
 * second summary opens the photo screen. There the test checks the first picture, the view count,
 * the caption and the seek bar. It swipes to the second picture and saves it through the menu,
 * once where the photo folder can be made and once where it can't. On returning it expects the row
 * to be drawn as read. Two shorter tests check the picture view's fitting and drawing on its own,
 * and that the screen closes when opened without extras.
 */
package com.velvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvero.activity.RssMainbodyPhotoActivity;
import com.velvero.database.RssGroupData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.util.RssUtil;
import com.velvero.view.FlipPageWidget;
import com.velvero.view.ScaleViewNew;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** A picture source's article in the photo screen: its first picture, a flip to the second with its caption, saved; read afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
    @After
    public void stop() {
        // Runs after every test, including the two that never start the server.
        RssServer.stop();
    }

    /**
     * Reads the picture view from the flip widget's child at index 1. Every bitmap check in the
     * main test goes through this lookup, so a change in the widget's child order breaks them all.
     */
    static ScaleViewNew page(FlipPageWidget flip) {
        return flip.getChildAt(1).findViewById(R.id.mainbody_photo_content);
    }

    @Test
    public void openFlipCaptionSave() throws Exception {
        // A phone with its SD card in, and room on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the external storage directory with 1000 total, free and available blocks, so
        // a free-space check sees room for the saved picture.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        // Subscribe the picture source (not subscribed by default) in the channel screen.
        assertTrue(AppHost.waitUntil(() -> home.getSharedPreferences("AIREADER_setting", 0).getInt("RssDefaultVersion", 0) > 0, 10000));
        // Clicks only after the wait above, so the channel screen opens once the stored default
        // version has been set.
        home.findViewById(2131427339).performClick();
        // The controller is kept so that its intent can be passed to receiveResult after the
        // channel screen closes.
        ActivityController<Activity> c = AppHost.followNext(5000);
        Activity ch = c.get();
        ListView groups = ch.findViewById(2131427410), sources = ch.findViewById(2131427412);
        // The loop goes on after a match, so a second group with the same title would be clicked
        // as well.
        for (int i = 0; i < groups.getCount(); i++)
            if (((RssGroupData) groups.getItemAtPosition(i)).title.equals("科技")) groups.performItemClick(null, i, i);
        int pos = 0;
        while (((RssSourceData) sources.getItemAtPosition(pos)).id != 2) pos++;
        // Copied into an effectively final local so that the lambda below can read it.
        int p = pos;
        // Waits until more than pos rows are laid out, so getChildAt below returns a row. The
        // child index is pos minus the first visible position: pos 3 with first visible 0 gives
        // child 3.
        assertTrue(AppHost.waitUntil(() -> sources.getChildCount() > p, 2000));
        sources.performItemClick(sources.getChildAt(pos - sources.getFirstVisiblePosition()), pos, pos);
        ch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric does not pass a finished screen's result back to its caller, so it is handed
        // to the home screen by hand with the channel screen's intent, code and data.
        shadowOf(home).receiveResult(c.getIntent(), shadowOf(ch).getResultCode(), shadowOf(ch).getResultIntent());

        GridView grid = (GridView) SummaryJobTest.find(home.getWindow().getDecorView(), GridView.class);
        // Waits until every adapter item has a child view and there are at least four, because
        // openSource clicks grid.getChildAt(i) by adapter index.
        AppHost.waitUntil(() -> grid.getChildCount() == grid.getAdapter().getCount() && grid.getAdapter().getCount() >= 4, 5000);
        ListView list = SummaryJobTest.openSource(grid, 2);
        // Three summaries must show; row index 1, the second, is the article opened below.
        assertTrue(AppHost.waitUntil(() -> SummaryJobTest.shown(list).size() == 3, 10000));
        list.performItemClick(list.getChildAt(1), 1, 1);

        ActivityController<Activity> shown = AppHost.followNext(5000);
        Activity photo = shown.get();
        assertEquals("com.velvero.activity.RssMainbodyPhotoActivity", photo.getClass().getName());
        FlipPageWidget flip = photo.findViewById(R.id.photo_flip);
        SeekBar seek = photo.findViewById(R.id.progressbar);
        // The pictures are 160x120; the placeholder is smaller.
        assertTrue(AppHost.waitUntil(() -> page(flip).getBitmap() != null && page(flip).getBitmap().getWidth() == 160, 10000));
        // The asserts treat progress as the 0-based index of the picture on screen; max 1 matches
        // the two pictures.
        assertEquals(0, seek.getProgress());
        // Viewing it counts in the source's view count.
        assertEquals(1, ((RssSourceData) RssSourceDAO.getInstance().getSourceById(2)).pvCount);
        assertEquals(1, seek.getMax());
        // The helper's result is compared with the item's label; after the tap, the caption layout
        // must be visible with the first picture's text.
        assertEquals("图片说明", FavoriteJobTest.menuItem(photo, 2));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.photo_caption_layout).getVisibility());
        assertEquals("正面外观", ((TextView) photo.findViewById(R.id.photo_caption)).getText().toString());

        long t = SystemClock.uptimeMillis();
        int w = flip.getWidth(), y = flip.getHeight() / 2;
        // Swipes right to left at mid-height. The finger goes down at 90% of the width, makes
        // eight moves 20 ms apart, each 10% further left, and lifts at 10% at 180 ms. With a
        // 400-pixel width it passes 360, 320 … 40.
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            flip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Progress reaching 1 shows the flip landed on the second picture; the next wait makes
        // sure its full-size bitmap, not the placeholder, is in the page.
        assertTrue(AppHost.waitUntil(() -> seek.getProgress() == 1, 5000));
        assertTrue(AppHost.waitUntil(() -> page(flip).getBitmap().getWidth() == 160, 5000));

        assertEquals("背面细节", ((TextView) photo.findViewById(R.id.photo_caption)).getText().toString());

        assertEquals("保存图片", FavoriteJobTest.menuItem(photo, 1));
        // The file name is the picture URL's String.hashCode under the photo folder with a .jpg
        // ending. A negative hashCode puts a minus sign in the name.
        File saved = new File(RssUtil.getBasePath() + "photo/" + "http://feeds.example:8080/img/p6.png".hashCode() + ".jpg");
        assertEquals("保存成功,图片存储为" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // Compared byte for byte with the served file, so the picture is stored as downloaded,
        // despite the .jpg ending.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/feeds/img/p6.png")), Files.readAllBytes(saved.toPath()));
        // Where the photo folder can't be made, the save says it failed.
        saved.delete();
        // File.delete removes a folder only when it is empty. Once the folder is gone, a plain
        // file takes its path, so the folder can't be made for the second save.
        saved.getParentFile().delete();
        saved.getParentFile().createNewFile();
        assertEquals("保存图片", FavoriteJobTest.menuItem(photo, 1));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        // Back in the source's summaries, the viewed row shows read.
        photo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(home).receiveResult(shown.getIntent(), shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        // The wait compares the row title's current text color with this color value.
        int read = home.getResources().getColor(R.color.rss_has_read_text_color);
        // list is still the summary list opened before the photo screen, and row 1 is the one that
        // was viewed.
        assertTrue(AppHost.waitUntil(() -> ((TextView) list.getChildAt(1).findViewById(R.id.txt_rss_info_title)).getCurrentTextColor() == read, 5000));
    }

    /** A 2:1 picture in a 400x300 photo view: fitted to (0, 50, 400, 250), drawn on every redraw, its bottom edge heard inside. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoViewFitsRedrawsAndReportsBottom() {
        // The view is sized by hand, without a window. A 200x100 picture fitted into 400x300
        // scales by min(400/200, 300/100) = 2 to 400x200, with a top of (300-200)/2 = 50.
        ScaleViewNew view = new ScaleViewNew(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        view.setBitmap(picture);
        view.setViewSize(400, 300);
        view.layout(0, 0, 400, 300);
        boolean[] bottom = new boolean[1];
        view.setOnBorderReachListener(new ScaleViewNew.OnBorderReachListener() {
            public void onRightReached(boolean reached) {}
            public void onLeftReached(boolean reached) {}
            public void onTopReached(boolean reached) {}
            public void onBottomReached(boolean reached) { bottom[0] = reached; }
        });
        // Sends a down and a zero-length move at the centre. The fitted picture's bottom at 250
        // lies inside the 300-pixel view, and the listener must report the bottom as reached.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 150, 0));
        assertTrue(bottom[0]);

        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Each pass clears the screen to white first, so the second draw must paint the picture
        // again by itself.
        for (int i = 0; i < 2; i++) {
            screen.eraseColor(Color.WHITE);
            view.draw(new Canvas(screen));
        }
        // (350,100) falls inside the picture's rows 50 to 250, and (350,30) lies above them.
        assertEquals(Color.RED, screen.getPixel(350, 100));
        assertEquals(Color.WHITE, screen.getPixel(350, 30));
    }

    /** Opened without the article's extras, the photo screen closes instead of crashing. */
    @Test
    public void withoutExtrasCloses() {
        // A bare Intent carries no extras, and create() alone must leave the activity finishing.
        assertTrue(Robolectric.buildActivity(RssMainbodyPhotoActivity.class, new Intent()).create().get().isFinishing());
    }
}
