/*
 * Reads and writes RSS summary rows in SQLite through the inherited database handle and tableName,
 * turning cursor rows into RssSummaryData objects. A row is identified by its id together with its
 * source_id: save() checks that pair with existsFor() and then calls update() or insert(). Other
 * methods join rss_c_summary with rss_source, or query rss_summary and rss_f_summary directly, to
 * count, page, trim or fetch the newest or oldest summary. Several methods splice caller-supplied
 * SQL fragments into their statements. Most methods log and swallow exceptions, returning 0,
 * false, null or an empty list, while maxId, countWhere, countInGroup and countIdRange let them
 * propagate after closing the cursor and ending the transaction.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RssSummaryDAO extends BaseDAO {

	/**
	 * Shared instance built lazily by getInstance().
	 */
	static RssSummaryDAO instance = null;

	Context context = null;

	/**
	 * The order of these names fixes the cursor indexes read by findByIdAndSource and
	 * listOrderedSummaries: index 0 is uid, 1 is id, and 13 is note5.
	 */
	String[] columns = new String[] { "uid", "id", "source_id", "title",
			"desp", "url", "pic_url", "pic_data", "last_pub_time",
			"unread_flag", "note1", "note2", "note3", "note5" };

	public RssSummaryDAO(Context context, String tableName) {
		super(context, tableName);
	}

	/**
	 * Synchronized, so concurrent first calls still build a single instance; it is built with a
	 * null context and a null table name.
	 */
	public synchronized static RssSummaryDAO getInstance() {
		if (instance == null) {
			instance = new RssSummaryDAO(null, null);
		}
		return instance;
	}

	/**
	 * Keeps the topLimit newest channel summaries across every source in the group and deletes the
	 * rest. LIMIT -1 means no upper bound in SQLite, so the subquery returns every row after the
	 * first topLimit. With topLimit 50 and 60 rows in the group, the 10 oldest are deleted. Rows
	 * with equal last_pub_time are ordered by the higher id first.
	 */
	public void deleteExcessChannelSummaries(int groupId, int topLimit) {
		try {
			database
					.delete("rss_c_summary",
							"rss_c_summary.uid IN (SELECT rss_c_summary.uid FROM rss_c_summary, rss_source WHERE rss_source.group_id = ? AND rss_c_summary.source_id = rss_source.id ORDER BY rss_c_summary.last_pub_time DESC, rss_c_summary.id DESC LIMIT -1 OFFSET ?)",
							new String[] { "" + groupId, "" + topLimit });
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		}
	}

	/**
	 * Keeps, for one source, the topLimit rows of rss_summary with the highest id and deletes that
	 * source's other rows from tableName. The source id is bound twice because it appears once in
	 * the outer filter and once in the subquery.
	 */
	public void deleteExcessSummaries(int sourceId, int topLimit) {
		try {
			database
					.delete(tableName,
							"source_id=? AND uid NOT IN (SELECT uid FROM rss_summary WHERE source_id=? ORDER BY id DESC LIMIT ?)",
							new String[] { "" + sourceId, "" + sourceId, "" + topLimit });
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		}
	}

	/**
	 * Trims rss_f_summary as a whole, with no grouping by source, to its topLimit newest rows,
	 * using the same LIMIT -1 OFFSET pattern as deleteExcessChannelSummaries.
	 */
	public void deleteOldFeedSummaries(int topLimit) {
		try {
			database
					.delete("rss_f_summary",
							"uid IN (SELECT uid FROM rss_f_summary ORDER BY rss_f_summary.last_pub_time DESC, rss_f_summary.id DESC LIMIT -1 OFFSET ?)",
							new String[] { "" + topLimit });
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		}
	}

	@Override
	public boolean existsById(String id) {
		Cursor cursor = null;
		int count = 0;
		try {
			database.beginTransaction();
			cursor = database
					.query(tableName, new String[] { "id" },
							"id=?", new String[] { id }, null,
							null, null);
			count = cursor.getCount();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.endTransaction();
		}
		return count > 0;
	}

	@Override
	public synchronized void insert(Data data) {
		try {
			RssSummaryData model = (RssSummaryData) data;
			ContentValues values = new ContentValues();
			if (!existsFor(model.id, model.sourceId)) {
				values.put("id", model.id);
				values.put("source_id", model.sourceId);
				values.put("title", model.title);
				values.put("desp", model.description);
				values.put("url", model.url);
				values.put("pic_url", model.picUrl);
				values.put("pic_data", model.picData);
				values.put("last_pub_time", model.lastPubTime);
				values.put("note1", model.note1);
				values.put("note2", model.note2);
				values.put("note3", model.note3);
				values.put("note5", Integer.valueOf(model.note5));
				//insert unread_flag
				values.put("unread_flag", model.unreadFlag);
				database.insert(tableName, null, values);
			}
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		}
	}

	/**
	 * Unlike existsById, this check also requires the source to match, and it runs without a
	 * transaction.
	 */
	public boolean existsFor(int rowId, int sourceId) {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = database.query(tableName, new String[] { "id" },
					"id=? and source_id=?", new String[] { String.valueOf(rowId), String.valueOf(sourceId) }, null,
					null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count > 0;
	}

	@Override
	public void update(Data data) {
		try {
			RssSummaryData rs = (RssSummaryData) data;
			ContentValues values = new ContentValues();
			values.put("source_id", rs.sourceId);
			values.put("title", rs.title);
			values.put("desp", rs.description);
			values.put("url",rs.url);
			values.put("pic_url", rs.picUrl);
			values.put("pic_data", rs.picData);
			values.put("last_pub_time", rs.lastPubTime);
			values.put("unread_flag", rs.unreadFlag);
			values.put("note1", rs.note1);
			values.put("note2", rs.note2);
			values.put("note3", rs.note3);
			values.put("note5", Integer.valueOf(rs.note5));
			database.update(tableName, values, "id=? and source_id=?",
					new String[] { String.valueOf(data.id),
							String.valueOf(rs.sourceId) });
		} catch (Exception e) {
			Log.debugWithThrowable("RssSummaryDAO", null, e);
		}
	}

	/**
	 * Touches only rows whose stored unread_flag is '0', matched by id across all sources, and
	 * writes the flag carried by data. The return value is the number of rows changed, so 0 means
	 * no row matched or the update failed.
	 */
	public int markRead(Data data) {
		int result = 0;
		try {
			RssSummaryData rs = (RssSummaryData) data;
			ContentValues values = new ContentValues();
			values.put("unread_flag", rs.unreadFlag);
			result = database.update(tableName, values, "id=? and unread_flag = '0'",
					new String[] { String.valueOf(data.id)});
		} catch (Exception e) {
			Log.debugWithThrowable("RssSummaryDAO", null, e);
		}
		return result;
	}

	/**
	 * Changes only note3 and leaves every other column as it was.
	 */
	public void updateNote(Data data) {
		try {
			RssSummaryData rs = (RssSummaryData) data;
			ContentValues values = new ContentValues();
			values.put("note3", rs.note3);
			database.update(tableName, values, "id=? and source_id=?",
					new String[] { String.valueOf(data.id),
							String.valueOf(rs.sourceId) });
		} catch (Exception e) {
			Log.debugWithThrowable("RssSummaryDAO", null, e);
		}
	}

	@Override
	public void save(Data t) {
		// A row counts as present when its id and source match, as update() matches them.
		boolean exist = existsFor(t.id, ((RssSummaryData) t).sourceId);
		if(exist){
			update(t);
		}else{
			insert(t);
		}
	}


	/**
	 * Removes every summary of the source in tableName.
	 */
	public void deleteBySource(String sourceId) {
		try {
			database.delete(tableName,
					"source_id=?",
					new String[] { sourceId });
		} catch (Exception e) {
			Log.debugWithThrowable("RssSummaryDAO", null,e);
		}
	}

	/**
	 * Always reads rss_summary, whatever tableName is. The result defaults to 0 when the cursor is
	 * null or has no rows.
	 */
	public int maxId(String sourceId){
		int max = 0;
		Cursor cursor = null;
		try{
			database.beginTransaction();
			String sql = "SELECT max(id) as id FROM rss_summary WHERE source_id=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(sourceId) });
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				max = cursor.getInt(0);
			}
			database.setTransactionSuccessful();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			database.endTransaction();
		}
		return max;
	}

	/**
	 * where is appended after the join condition, so it must start with a connective such as
	 * "AND". Its ? placeholders are bound from args.
	 */
	public int countWhere(String where, String[] args){
		Cursor cursor = null;
		int total = 0;
		String sql = "SELECT count(b.id) FROM rss_source a, rss_c_summary b WHERE a.id = b.source_id "+where;
		try{
			database.beginTransaction();
			cursor = database.rawQuery(sql, args);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				total = cursor.getInt(0);
			}
			database.setTransactionSuccessful();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			database.endTransaction();
		}
		return total;
	}

	/**
	 * Counts the group's channel summaries whose last_pub_time is at or after that of the group's
	 * newest row with note1 = 1. Example: if that row has time 500, rows at 500 and 600 count and
	 * a row at 400 does not. With no note1 = 1 row, the subquery is NULL, the comparison is never
	 * true, and the count is 0. where must start with a connective.
	 */
	public int countInGroup(int groupId,String where, String[] args){
		Cursor cursor = null;
		int total = 0;
		String sql = "SELECT count(b.id) FROM rss_source a, rss_c_summary b WHERE a.group_id = "+groupId+" AND a.id = b.source_id AND b.last_pub_time >= (SELECT b.last_pub_time FROM rss_source a, rss_c_summary b WHERE a.group_id = "+groupId+" AND a.id = b.source_id AND b.note1 = 1 ORDER BY b.last_pub_time DESC LIMIT 1) "+where;
		try{
			database.beginTransaction();
			cursor = database.rawQuery(sql, args);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				total = cursor.getInt(0);
			}
			database.setTransactionSuccessful();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			database.endTransaction();
		}
		return total;
	}

	public int countIdRange(int endId, String sourceId, int range){
		Cursor cursor = null;
		int total = 0;
		// Counts ids in the half-open range from endId - range up to endId. With endId 100 and
		// range 20, ids 80 to 99 are counted.
		String sql = "SELECT count(id) FROM rss_summary WHERE source_id=? AND id<"+endId
				+" AND id>="+(endId - range);
		try{
			database.beginTransaction();
			// Only sourceId is bound. endId and the lower bound are written into the SQL as
			// numbers.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(sourceId) });
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				total = cursor.getInt(0);
			}
			database.setTransactionSuccessful();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			database.endTransaction();
		}
		return total;
	}

	/**
	 * The returned id is taken from the argument, position comes from uid, and the result is null
	 * when no row matches or the query fails.
	 */
	public Data findByIdAndSource(int id, String sourceId) {
		Cursor cursor = null;
		RssSummaryData model = null;
		try {
			cursor = database.query(tableName, columns, "id=? and source_id=?",
					new String[] { String.valueOf(id), sourceId },
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				model = new RssSummaryData();
				model.id = id;
				model.position = cursor.getInt(0);
				model.sourceId = cursor.getInt(2);
				model.title = cursor.getString(3);
				model.description = cursor.getString(4);
				model.url = cursor.getString(5);
				model.picUrl = cursor.getString(6);
				model.picData = cursor.getBlob(7);
				model.lastPubTime = cursor.getString(8);
				model.unreadFlag = cursor.getString(9);
				model.note1 = cursor.getString(10);
				model.note2 = cursor.getString(11);
				model.note3 = cursor.getString(12);
				model.note5 = cursor.getString(13);
			}
		} catch (Exception e) {
			Log
			.debugWithThrowable("RssSummaryDAO", null,e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}

	/**
	 * where is inserted after the source subquery, so it must start with "AND". order is pasted
	 * after ORDER BY, for example "ASC" for the oldest row or "DESC" for the newest. Only sources
	 * with check_flag=1 are searched.
	 */
	public Data findFirstFeedSummary(String where, String[] whereValues, String order){
		Cursor cursor = null;
		RssSummaryData model = null;
		try{
			String sql = "SELECT * FROM rss_f_summary"
					+" WHERE source_id IN (SELECT id FROM rss_source"
					+" WHERE check_flag=1 ORDER BY id DESC)"
					+" "+where+" ORDER BY last_pub_time "+order+" LIMIT 1";
			database.beginTransaction();
			cursor = database.rawQuery(sql,
					whereValues);
			// SELECT * ties these indexes to the physical column order of rss_f_summary.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				model = new RssSummaryData();
				model.position = cursor.getInt(0);
				model.id = cursor.getInt(1);
				model.sourceId = cursor.getInt(2);
				model.title = cursor.getString(3);
				model.description = cursor.getString(4);
				model.url = cursor.getString(5);
				model.picUrl = cursor.getString(6);
				model.picData = cursor.getBlob(7);
				model.lastPubTime = cursor.getString(8);
				model.unreadFlag = cursor.getString(9);
				model.note1 = cursor.getString(10);
				model.note2 = cursor.getString(11);
				model.note3 = cursor.getString(12);
				model.note5 = cursor.getString(14);
			}
			database.setTransactionSuccessful();
		}catch (Exception e) {
			Log
			.debugWithThrowable("RssSummaryDAO", null,e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.endTransaction();
		}
		return model;
	}

	/**
	 * where follows the join condition and must start with a connective. order picks the direction
	 * on b.last_pub_time. b.* ties the indexes to the column order of rss_c_summary.
	 */
	public Data findFirstChannelSummary(String where, String[] whereValues, String order){
		Cursor cursor = null;
		RssSummaryData model = null;
		try{
			String sql = "SELECT b.* FROM rss_source a, rss_c_summary b WHERE a.id = b.source_id "
					+where+" ORDER BY b.last_pub_time "+order+" LIMIT 1";
			database.beginTransaction();
			cursor = database.rawQuery(sql,
					whereValues);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				model = new RssSummaryData();
				model.position = cursor.getInt(0);
				model.id = cursor.getInt(1);
				model.sourceId = cursor.getInt(2);
				model.title = cursor.getString(3);
				model.description = cursor.getString(4);
				model.url = cursor.getString(5);
				model.picUrl = cursor.getString(6);
				model.picData = cursor.getBlob(7);
				model.lastPubTime = cursor.getString(8);
				model.unreadFlag = cursor.getString(9);
				model.note1 = cursor.getString(10);
				model.note2 = cursor.getString(11);
				model.note3 = cursor.getString(12);
				model.note5 = cursor.getString(14);
			}
			database.setTransactionSuccessful();
		}catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.endTransaction();
		}
		return model;
	}

	/**
	 * 获取频道内消息
	 *
	 * @param where
	 * @param whereValues
	 * @param limit
	 * @return
	 */
	public List listRecentSummaries(String where, String[] whereValues,
			String limit) {
		// where comes before the join condition, so unlike the other channel queries it must not
		// start with "AND". limit is pasted in as the LIMIT text. Ties on last_pub_time are
		// ordered by the higher id first.
		Cursor cursor = null;
		String sql = "SELECT b.* FROM rss_source a, rss_c_summary b WHERE "
				+ where
				+ " AND a.id = b.source_id ORDER BY b.last_pub_time DESC, b.id DESC LIMIT "
				+ limit;
		List list = new ArrayList();
		try {
			database.beginTransaction();
			cursor = database.rawQuery(sql, whereValues);
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RssSummaryData rs = new RssSummaryData();
				rs.position = cursor.getInt(0);
				rs.id = cursor.getInt(1);
				rs.sourceId = cursor.getInt(2);
				rs.title = cursor.getString(3);
				rs.description = cursor.getString(4);
				rs.url = cursor.getString(5);
				rs.picUrl = cursor.getString(6);
				rs.picData= cursor.getBlob(7);
				rs.lastPubTime = cursor.getString(8);
				rs.unreadFlag = cursor.getString(9);
				rs.note1 = cursor.getString(10);
				rs.note2 = cursor.getString(11);
				rs.note3 = cursor.getString(12);
				rs.note5 = cursor.getString(14);
				list.add(rs);
				cursor.moveToNext();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.debugWithThrowable("RssSummaryDAO", null,e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.endTransaction();
		}
		return list;
	}

	/**
	 * The last query argument, offset, is passed as the query's LIMIT clause, for example "20" or
	 * "40,20". Because columns is used, the indexes below follow that array, with note5 at 13.
	 */
	public List listOrderedSummaries(String where, String[] whereValues,
			String order, String offset) {
		Cursor cursor = null;
		List list = new ArrayList();
		try {
			database.beginTransaction();
			cursor = database.query(tableName, columns, where, whereValues,
					null, null, order, offset);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RssSummaryData rs = new RssSummaryData();
				rs.position = cursor.getInt(0);
				rs.id = cursor.getInt(1);
				rs.sourceId = cursor.getInt(2);
				rs.title = cursor.getString(3);
				rs.description = cursor.getString(4);
				rs.url = cursor.getString(5);
				rs.picUrl = cursor.getString(6);
				rs.picData = cursor.getBlob(7);
				rs.lastPubTime = cursor.getString(8);
				rs.unreadFlag = cursor.getString(9);
				rs.note1 = cursor.getString(10);
				rs.note2 = cursor.getString(11);
				rs.note3 = cursor.getString(12);
				rs.note5 = cursor.getString(13);
				list.add(rs);
				cursor.moveToNext();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log
					.debugWithThrowable("RssSummaryDAO", null,e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.endTransaction();
		}
		return list;
	}

}
