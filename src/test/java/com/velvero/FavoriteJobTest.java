/*
 * Drives the favorites flow through the real screens under Robolectric, against a local feed
 * server that each test starts and the teardown stops. The static helpers open the option menu by
 * key, add an article to the favorites from its article screen, and read the titles of the
 * favorites list. The first test chains them from the home grid to a summary list to the article
 * and back, then checks the order, opening, drag deletion and clearing on the favorites screen.
 * The second test seeds three favorites straight through the favorites DAO and drives the
 * drag-to-delete gesture with raw touch events. After each of those events it idles the main
 * looper so the list reacts before the next assertion.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssFavoriteData;
import com.velvero.view.FlipPageWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.AppHost;
import stubs.rss.RssServer;

/** Favorites added from the article menu, listed newest first, opened, one dragged to the delete zone, all cleared. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobTest {
    /**
     * Runs after every test, so each test body starts the server itself and never finds one left
     * running.
     */
    @After
    public void stop() {
        RssServer.stop();
    }

    /** Opens the menu with the menu key and taps its item i; returns the item's label. */
    static String menuItem(Activity a, int i) {
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppHost.waitUntil(() -> true, 0);
        // The menu is read as the application's latest popup window, so this relies on the menu
        // key having just opened a new one.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Index i counts the children of the popup content's first child, which holds the menu
        // items in order.
        View item = ((ViewGroup) menu.getChildAt(0)).getChildAt(i);
        String label = ((TextView) item.findViewById(R.id.txt_rss_select_label)).getText().toString();
        // A down and an up at (1, 1), both with time 0, make one tap inside the item.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.waitUntil(() -> true, 0);
        return label;
    }

    /** Opens row `row` of the summary list in the article screen and adds it to the favorites from the menu. */
    static void addFavorite(ListView list, int row, String title) throws Exception {
        // The row index serves as both position and id, which assumes the visible children start
        // at adapter position 0.
        list.performItemClick(list.getChildAt(row), row, row);
        // followNext yields the activity started by the click, here the article screen.
        Activity article = AppHost.followNext(5000).get();
        FlipPageWidget flip = article.findViewById(R.id.mainbody_flip_page);
        // The menu is used only after the current page lists the title, so the favorite is taken
        // from the loaded article.
        AppHost.waitUntil(() -> ArticleJobTest.current(flip).contains(title), 10000);
        // Item 1 must show "收藏" before the tap; reopening the menu below must show "取消收藏" at the
        // same index, which proves the tap stored the favorite.
        assertEquals("收藏", menuItem(article, 1));
        article.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("取消收藏", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1).findViewById(R.id.txt_rss_select_label)).getText().toString());
        // Back returns to the summary list so the caller can add the next row.
        article.findViewById(R.id.mainbody_back).performClick();
    }

    /**
     * Collects the title of each visible row, top to bottom; rows outside the visible children are
     * not counted.
     */
    static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            t.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_rss_info_title)).getText().toString());
        return t;
    }

    @Test
    public void addListOpenDeleteClear() throws Exception {
        // The feed's titles are read first and in feed order, so feed.get(0) is the first article
        // and feed.get(1) the second.
        List<String> feed = SummaryJobTest.feedTitles("tech.xml");
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        GridView grid = (GridView) SummaryJobTest.find(home.getWindow().getDecorView(), GridView.class);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0, 10000);
        ListView summaries = SummaryJobTest.openSource(grid, 1);
        // Twenty shown summaries means the list is filled before rows 1 and 2 are opened.
        AppHost.waitUntil(() -> SummaryJobTest.shown(summaries).size() == 20, 10000);
        // Rows 1 and 2 must carry feed.get(0) and feed.get(1), because addFavorite waits for each
        // title on its article page.
        addFavorite(summaries, 1, feed.get(0));
        addFavorite(summaries, 2, feed.get(1));

        home.findViewById(R.id.home_title_left).performClick();
        Activity favorites = AppHost.followNext(5000).get();
        ListView list = favorites.findViewById(R.id.id_favorite_listview);
        AppHost.waitUntil(() -> list.getChildCount() == 2, 5000);
        // Newest first: feed.get(1), added second, heads the list.
        assertEquals(List.of(feed.get(1), feed.get(0)), titles(list));

        // Row 1 is therefore feed.get(0); its page must hold the title joined to the fixed
        // sentence and also start with the title.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity article = AppHost.followNext(5000).get();
        FlipPageWidget flip = article.findViewById(R.id.mainbody_flip_page);
        AppHost.waitUntil(() -> ArticleJobTest.current(flip).contains(feed.get(0) + "。业内人士表示，这一变化将影响今年的市场格局。"), 10000);
        assertEquals(feed.get(0), ArticleJobTest.current(flip).get(0));
        article.findViewById(R.id.mainbody_back).performClick();

        // A long press lifts the first row; dropped at the bottom of the screen, it is deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The move and the release use the screen height as y, which lies at or beyond the
        // screen's bottom edge and so inside the bottom delete zone.
        int bottom = favorites.getResources().getDisplayMetrics().heightPixels;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, bottom, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, bottom, 0));
        // Idling 50 ms of looper time lets the posted drop handling run before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        AppHost.waitUntil(() -> list.getChildCount() == 1, 5000);
        // Only feed.get(0) remains, so the row lifted at index 0, feed.get(1), was the one
        // deleted.
        assertEquals(List.of(feed.get(0)), titles(list));

        // On the favorites screen, menu item 0 is the clear-all entry, and it asks for
        // confirmation in an alert dialog.
        assertEquals("清空收藏", menuItem(favorites, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> true, 0);
        // With no favorites left, the list is hidden and the empty-state view shows instead.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_favorite).getVisibility());
        // The screen is finished and then opened again from home, so the zero count comes from a
        // new screen reading the stored favorites.
        favorites.finish();
        home.findViewById(R.id.home_title_left).performClick();
        Activity again = AppHost.followNext(5000).get();
        assertEquals(0, ((ListView) again.findViewById(R.id.id_favorite_listview)).getAdapter().getCount());
    }

    /** Lifts row 0 of the favorites with a long press, as a user does. */
    static void lift(ListView list) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
    }

    /**
     * Sends one event at x = 10 and the given y, then advances the looper 50 ms so the list
     * handles it before the next step.
     */
    static void touch(ListView list, int action, int y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Three favorites: a drag cancelled, one released where it started after a delete, one dropped at the zone's top. */
    @Test
    public void dragCancelledReleasedInPlaceOrDroppedAtZoneTop() throws Exception {
        RssServer.start();
        Activity home = AppHost.launch("com.velvero.activity.RssHomeActivity").get();
        // The DAO is set up on the application context with its table name before the three
        // inserts.
        RssFavoriteDAO.getInstance().init(home.getApplicationContext(), "rss_favorite");
        // Ids 1 to 3 share one source and one publish time, so the test asserts only counts and
        // never the order of the rows.
        for (int i = 1; i <= 3; i++) {
            RssFavoriteData f = new RssFavoriteData();
            f.id = i;
            f.sourceId = 1;
            f.title = "收藏" + i;
            f.lastPubTime = "2026-12-01 10:00";
            RssFavoriteDAO.getInstance().insert(f);
        }
        home.findViewById(R.id.home_title_left).performClick();
        Activity favorites = AppHost.followNext(5000).get();
        ListView list = favorites.findViewById(R.id.id_favorite_listview);
        // The top-bar header is the view whose visibility shows whether the delete zone is up.
        View zone = favorites.findViewById(R.id.id_topbar_header);
        AppHost.waitUntil(() -> list.getChildCount() == 3, 5000);
        int bottom = favorites.getResources().getDisplayMetrics().heightPixels;

        // A cancelled drag ends: the delete zone hides again and no row goes.
        lift(list);
        // ACTION_CANCEL at y = 0 ends the drag without any drop.
        touch(list, MotionEvent.ACTION_CANCEL, 0);
        assertEquals(View.GONE, zone.getVisibility());
        assertEquals(3, list.getAdapter().getCount());

        // After a drop in the delete zone, a drag released where it started deletes nothing.
        lift(list);
        touch(list, MotionEvent.ACTION_MOVE, bottom);
        touch(list, MotionEvent.ACTION_UP, bottom);
        // The drop in the zone deletes one row: 3 becomes 2.
        assertEquals(2, list.getAdapter().getCount());
        lift(list);
        // Releasing at half the height of row 0, where the lift began, leaves the count at 2.
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(0).getHeight() / 2);
        assertEquals(2, list.getAdapter().getCount());

        // The zone is the screen's bottom 150 px; the list starts below the title bar.
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        lift(list);
        // Touch y is in list coordinates, so the list's screen top at[1] is subtracted; with an
        // 800 px screen and the list at 100 px, y = 800 − 150 − 100 = 550, which is screen y 650,
        // the zone's top edge, and the drop deletes a row (2 becomes 1).
        touch(list, MotionEvent.ACTION_MOVE, bottom - 150 - at[1]);
        touch(list, MotionEvent.ACTION_UP, bottom - 150 - at[1]);
        assertEquals(1, list.getAdapter().getCount());
    }
}
