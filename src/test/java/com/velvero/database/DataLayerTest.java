/*
 * Robolectric tests of the database layer under a plain Application. Each test clears the DataBase
 * singleton, points DAO singletons at a table with init(context, table), writes rows and reads
 * them back through the DAOs or raw SQL. It also checks that refreshSid() equals getSid() while a
 * second login is pending, and that RssUtil.decrypt undoes encrypt with the same key.
 */
package com.velvero.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.velvero.RssContant;
import com.velvero.activity.RssHandle;
import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.RssUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application replaces the one the manifest names, so that class's startup code does not
 * run in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLayerTest {
	private Context ctx;

	@Before
	public void freshDatabase() throws Exception {
		// Nulls the private static instance field, so the next DataBase use creates a new one with
		// this test's context instead of reusing the previous test's.
		Field f = DataBase.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Group 100 and check flag "1" are what the queries below filter on: check_flag=? with "1",
	 * and a.group_id=? with "100".
	 */
	private static RssSourceData source(int id, String title) {
		RssSourceData s = new RssSourceData();
		s.id = id;
		s.groupId = 100;
		s.title = title;
		s.checkFlag = "1";
		return s;
	}

	@Test
	public void sourcesAreSavedReorderedAndReadBack() {
		RssSourceDAO dao = RssSourceDAO.getInstance();
		dao.init(ctx, "rss_source");
		dao.save(source(11, "a"));
		dao.save(source(12, "b"));
		// This has the same id as the first save. The list size of 2 below expects it to update
		// row 11 (title a2), not add a third row.
		dao.save(source(11, "a2"));
		RssSourceData first = source(11, "a2");
		first.note3 = "1";
		dao.updateNote3(first);
		RssSourceData second = source(12, "b");
		second.note3 = "2";
		dao.updateNote3(second);

		// note3 "2" sorts row 12 ahead of row 11, whose note3 is "1", so index 0 is id 12 and
		// index 1 is a2. submit_million_time only breaks ties.
		List list = dao.querySources("check_flag=?", new String[] { "1" },
				"round(note3,1) desc, submit_million_time asc");
		assertEquals(2, list.size());
		assertEquals(12, ((RssSourceData) list.get(0)).id);
		assertEquals("a2", ((RssSourceData) list.get(1)).title);
	}

	private static RssSummaryData summary(int id, String title) {
		RssSummaryData s = new RssSummaryData();
		s.id = id;
		s.sourceId = 11;
		s.title = title;
		s.url = "http://feeds.example/" + id;
		s.lastPubTime = "2024-01-02 10:00";
		return s;
	}

	@Test
	public void summariesAreSavedFoundMarkedReadAndNotDuplicated() {
		RssSummaryDAO dao = RssSummaryDAO.getInstance();
		dao.init(ctx, "rss_summary");
		dao.insert(summary(5, "t"));
		// Inserting id 5 a second time must not add a row: the count below is 1, and the save that
		// follows replaces the title with t2.
		dao.insert(summary(5, "t"));
		dao.save(summary(5, "t2"));
		assertEquals(1, dao.listOrderedSummaries("source_id=?", new String[] { "11" }, "id desc", "0,20").size());
		RssSummaryData found = (RssSummaryData) dao.findByIdAndSource(5, "11");
		assertEquals("t2", found.title);
		assertEquals("0", found.unreadFlag);

		found.unreadFlag = "1";
		// markRead stores the unreadFlag the data carries, here "1", as the read-back below
		// checks.
		assertEquals(1, dao.markRead(found));
		assertEquals("1", ((RssSummaryData) dao.findByIdAndSource(5, "11")).unreadFlag);
	}

	@Test
	public void favoriteIsAddedListedAndDeleted() {
		RssSummaryDAO.getInstance().init(ctx, "rss_summary");
		RssSummaryDAO.getInstance().insert(summary(7, "fav"));
		RssFavoriteDAO dao = RssFavoriteDAO.getInstance();
		dao.init(ctx, "rss_favorite");
		// Copies summary 7 of source 11 from rss_summary into the favorites, so the title fav
		// comes from that row.
		dao.insertFromTable("7", "11", "1", "rss_summary");

		List favorites = dao.query(null, null, "add_million_time desc");
		assertEquals(1, favorites.size());
		RssFavoriteData favorite = (RssFavoriteData) favorites.get(0);
		assertEquals("fav", favorite.title);
		favorite.title = "renamed";
		dao.update(favorite);
		assertEquals("renamed", ((RssFavoriteData) dao.query(null, null, null).get(0)).title);
		assertEquals(7, dao.findSummary("7", "11").id);
		dao.delete(favorite);
		assertEquals(0, dao.query(null, null, null).size());
	}

	@Test
	public void pictureAndGroupSavedAgainAreUpdated() {
		RssPicturesDAO pictures = new RssPicturesDAO(ctx, "rss_pictures");
		RssPicturesData picture = new RssPicturesData();
		picture.id = 3;
		picture.picData = new byte[] { 1 };
		pictures.save(picture);
		picture.picData = new byte[] { 2 };
		// Saving id 3 again must replace its blob: the raw query reads back {2}, not {1}.
		pictures.save(picture);
		Cursor cur = pictures.database.rawQuery("SELECT pic_data FROM rss_pictures WHERE id=?", new String[] { "3" });
		cur.moveToFirst();
		assertArrayEquals(new byte[] { 2 }, cur.getBlob(0));
		cur.close();

		RssGroupDAO groups = RssGroupDAO.getInstance();
		groups.init(ctx, "rss_group");
		RssGroupData group = new RssGroupData();
		group.groupId = 300;
		group.title = "tech";
		groups.save(group);
		assertEquals("tech", ((RssGroupData) groups.query("id=?", new String[] { "300" }, null).get(0)).title);
	}

	@Test
	public void summaryExistsByIdAndFirstSummariesKeepTheirNote3() {
		RssSourceDAO.getInstance().init(ctx, "rss_source");
		RssSourceDAO.getInstance().save(source(11, "a"));
		RssSummaryDAO dao = RssSummaryDAO.getInstance();
		// The same singleton is re-initialised for each table in turn, so after the loop it was
		// last initialised with rss_f_summary.
		for (String table : new String[] { "rss_c_summary", "rss_f_summary" }) {
			dao.init(ctx, table);
			RssSummaryData s = summary(5, "t");
			s.note1 = "1";
			s.note3 = "1";
			dao.insert(s);
			assertTrue(dao.existsById("5"));
		}
		// The fragment begins with AND, so it is appended to a condition the DAO builds. The
		// argument "100" used below matches the group of source 11 saved above.
		assertEquals("1", ((RssSummaryData) dao.findFirstFeedSummary("AND note1=?", new String[] { "1" }, "DESC")).note3);
		assertEquals("1", ((RssSummaryData) dao.findFirstChannelSummary("AND a.group_id=? AND b.note1=?",
				new String[] { "100", "1" }, "DESC")).note3);
	}

	@Test
	public void sidIsReadWhileASecondLoginWaits() {
		RssHandle previous = RssContant.mainHandle;
		RssContant.mainHandle = new RssHandle(0);
		RssForwardMicroData micro = RssForwardMicroData.getInstance();
		micro.setUin("12345");
		micro.setPassword("qwerty");
		micro.login();
		// Runs whatever the first login posted to the main looper before the second login starts.
		shadowOf(Looper.getMainLooper()).idle();
		micro.setUin("99999");
		micro.setPassword("qwerty");
		micro.login();
		// login() has cleared uin until its answer comes
		assertEquals(micro.getSid(), micro.refreshSid());
		shadowOf(Looper.getMainLooper()).idle();
		RssContant.mainHandle = previous;
	}

	@Test
	public void storedPasswordDecryptsWithTheKeyItWasEncryptedWith() {
		String stored = RssUtil.encrypt("secret", "PLACEHOLDER_KEY_");
		assertNotEquals("secret", stored);
		assertEquals("secret", RssUtil.decrypt(stored, "PLACEHOLDER_KEY_"));
	}
}
