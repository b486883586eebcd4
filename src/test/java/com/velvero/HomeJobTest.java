/*
 * Checks the home screen's source grid, its page-dot indicator and its survival of a rotation; the
 * feed server is stopped after every test. The grid helper waits until the three named sources
 * show with icons loaded from files, and optionally until a given source is first. The drag helper
 * builds a long press from raw touch events sent to the activity and idles the main looper between
 * them. The first test reorders the grid, relaunches to see the order and the one-time guide kept,
 * and deletes a source by dropping it at the window's bottom. It then flips to the summary page.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.database.RssSourceDAO;
import com.velvero.view.FlipIndicatView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.host.AppHost;
import stubs.rss.RssServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @After
    public void stop() { RssServer.stop(); }

    /**
     * Advances the main looper's clock by ms and runs whatever becomes due, which is how drag gets
     * past the long-press delay.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** The titles the grid's cells show, in grid order. */
    static List<String> titles(GridView grid) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            t.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_rss_home_title)).getText().toString());
        return t;
    }

    /** Whether every source cell shows the icon read from its downloaded file. */
    static boolean iconsShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            Drawable d = ((ImageView) cell.findViewById(R.id.img_rss_home_icon)).getDrawable();
            // A cell with an empty title is skipped; any titled cell fails unless its drawable is
            // a bitmap that Robolectric records as created from a file path.
            if (((TextView) cell.findViewById(R.id.txt_rss_home_title)).length() > 0 && !(d instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromPath() != null)) return false;
        }
        return true;
    }

    /**
     * Every event of one gesture shares the down time, while the event time is the current uptime.
     */
    static void touch(Activity a, long down, int action, int x, int y) {
        a.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Long press on cell `from`, then move the finger to (x, y) of the window and lift it. */
    static void drag(Activity home, GridView grid, int from, int x, int y) {
        View cell = grid.getChildAt(from);
        int[] at = new int[2];
        // The press point is the cell's horizontal centre, 2 px below its top, in window
        // coordinates as the activity's dispatch takes them.
        cell.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        touch(home, down, MotionEvent.ACTION_DOWN, at[0] + cell.getWidth() / 2, at[1] + 2);
        // One second of idle time passes the long-press delay so the cell is picked up; the first
        // move at the press point begins the drag before the jump to (x, y).
        idle(1000);
        touch(home, down, MotionEvent.ACTION_MOVE, at[0] + cell.getWidth() / 2, at[1] + 2);
        touch(home, down, MotionEvent.ACTION_MOVE, x, y);
        idle(200);
        touch(home, down, MotionEvent.ACTION_UP, x, y);
        // The last idle lets the drop settle before the caller reads the grid.
        idle(200);
    }

    /**
     * first may be null to skip the order check; otherwise it must be the title at index 0.
     */
    static GridView grid(Activity home, String first) {
        GridView grid = home.findViewById(R.id.home_grid);
        // The wait's result is asserted, so a 10 s timeout fails the test instead of returning a
        // half-loaded grid.
        assertTrue(AppHost.waitUntil(() -> titles(grid).containsAll(Arrays.asList("科技日报", "体育快讯", "读书笔记"))
                && (first == null || titles(grid).indexOf(first) == 0) && iconsShown(grid), 10000));
        return grid;
    }

    @Test
    public void gridShowsSourcesReordersAndDeletes() throws Exception {
        RssServer.start();
        ActivityController<Activity> c = AppHost.launch("com.velvero.activity.RssHomeActivity");
        Activity home = c.get();
        GridView grid = grid(home, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the first-run guide
        ShadowDialog.getLatestDialog().dismiss();

        int[] at = new int[2];
        grid.getChildAt(0).getLocationInWindow(at);
        // The cell titled 读书笔记 is dropped 10 px inside cell 0's top-left corner, which moves it to
        // index 0.
        drag(home, grid, titles(grid).indexOf("读书笔记"), at[0] + 10, at[1] + 10);
        assertEquals("读书笔记", titles(grid).get(0));
        // The first home is paused before the relaunch, and the second launch must still show the
        // dragged source first.
        c.pause();

        // The shown-dialog count before and after the relaunch must match, so no second guide
        // appears.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        grid = grid(home, "读书笔记");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // the guide shows once

        View root = home.getWindow().getDecorView();
        // The drop point is the bottom centre of the window, 2 px above its edge; the source
        // leaves the grid and id "3" is no longer checked in the source DAO.
        drag(home, grid, titles(grid).indexOf("体育快讯"), root.getWidth() / 2, root.getHeight() - 2);
        assertFalse(titles(grid).contains("体育快讯"));
        assertFalse(RssSourceDAO.getInstance().isCheckedById("3"));

        home.findViewById(R.id.home_tab2_icon).performClick(); // the tab bar flips to the summary page
        idle(500);
        ViewGroup flip = home.findViewById(R.id.home_flip_page);
        assertNotNull(flip.getChildAt(1).findViewById(R.id.rss_summary_list_view));
    }

    /**
     * Returns the index of the dot whose drawable was created from the mark resource, or −1 if no
     * dot is marked.
     */
    static int selectedDot(FlipIndicatView dots) {
        for (int i = 0; i < dots.getChildCount(); i++)
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.pageindicator_mark) return i;
        return -1;
    }

    /** The page dots step in from a current page past either end. */
    @Test
    public void indicatorStepsInFromOutsideItsPages() {
        FlipIndicatView dots = new FlipIndicatView(RuntimeEnvironment.getApplication());
        // With 3 pages and the current page at 3, one past the last, previous() must mark dot 2;
        // from −1, before the first, next() must mark dot 0.
        dots.reset(3, 3);
        dots.previous();
        assertEquals(2, selectedDot(dots));
        dots.reset(3, -1);
        dots.next();
        assertEquals(0, selectedDot(dots));
    }

    /** Home turned sideways is made again with its grid, and the app lives on. */
    @Test
    public void rotationRecreatesHome() throws Exception {
        RssServer.start();
        ActivityController<Activity> c = AppHost.launch("com.velvero.activity.RssHomeActivity");
        grid(c.get(), null);
        // The new configuration copies the current one and changes only the orientation.
        Configuration turned = new Configuration(c.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity, and visible() attaches it so the grid can
        // lay out before the second check.
        c.configurationChange(turned).visible();
        grid(c.get(), null);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
