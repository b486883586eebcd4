/*
 * Reads and writes favorite RSS items in the table named by the inherited tableName, using the
 * inherited database. Rows become RssFavoriteData objects, with each field taken from a fixed
 * column position. save treats the id and source_id pair as a favorite's identity and inserts only
 * new pairs, while update and delete find the row by uid, which query stores in Data.position.
 * insertFromTable copies a row from a summary table in SQL, and findSummary maps a favorite row
 * back to RssSummaryData. Every method catches exceptions and passes them to
 * Log.debugWithThrowable, so a failure shows up as an empty or partial list, null, false or no
 * change instead of a throw.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RssFavoriteDAO extends BaseDAO {

	/**
	 * The order of these names sets the cursor indexes used in query and findSummary: 0 is uid, 1
	 * is id, 2 is source_id and so on up to 11 for add_million_time, so inserting or moving a name
	 * shifts every index below.
	 */
	String[] columns = {
			"uid",
			"id",
			"source_id",
			"title",
			"desp",
			"url",
			"pic_url",
			"last_pub_time",
			"note2",
			"note4",
			"note5",
			"add_million_time"
	};



	
	
	/**
	 * Shared instance, built on the first getInstance call with null passed for both the context
	 * and the table name.
	 */
	static RssFavoriteDAO instance = null;


	public static RssFavoriteDAO getInstance() {
		if(instance == null) {
			instance = new RssFavoriteDAO(null, null);
		}

		return instance;
	}


	public RssFavoriteDAO(Context context, String tableName) {
		super(context, tableName);
	}
	
	/**
	 * Filters, binds and orders with the caller's arguments and builds one RssFavoriteData per
	 * row; if reading throws halfway, the list still holds the rows mapped before the failure.
	 */
	public List query(String whereClause, String[] whereArgs, String orderby) {
		List items = new ArrayList();

		Cursor cur = null;
		try { 
			cur = database.query(tableName, columns, whereClause, whereArgs, null, null, orderby);
			if(cur != null) {
				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop never runs and an empty list is returned.
				cur.moveToFirst();
		        while (!cur.isAfterLast()) {
		        	RssFavoriteData favorite = new RssFavoriteData();
		        	// uid goes into position, and update and delete later match on it.
		        	favorite.position = cur.getInt(0);
		        	favorite.id = cur.getInt(1);
		        	favorite.sourceId =  cur.getInt(2);
		        	favorite.title =  cur.getString(3);
		        	favorite.desp =  cur.getString(4);
		        	favorite.url =  cur.getString(5);
		        	favorite.picUrl =  cur.getString(6);
		        	favorite.lastPubTime =  cur.getString(7);
		        	favorite.note2 = cur.getString(8);
		        	favorite.note4 = cur.getString(9);
		        	favorite.note5 = cur.getInt(10);
		        	// add_million_time is read as text; insert stores epoch milliseconds as a
		        	// number, so a stored 1234 comes back as "1234".
		        	favorite.addMillionTime = cur.getString(11);
					items.add(favorite);
					cur.moveToNext();
				}

			}
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}finally {
			// Closing in finally releases the cursor on both the normal and the exception path.
			if(cur != null) {
				cur.close();
			}
		}

		return items;
	}


	/**
	 * Inserts only when no row has the same id and source_id, so saving a favorite twice leaves
	 * one row and does not refresh the existing one; if the existence check fails it returns
	 * false, and an insert is then tried.
	 */
	@Override
	public void save(Data data) {
		try {
			RssFavoriteData rssData = (RssFavoriteData)data;
			if(! existsByIdAndSourceId(String.valueOf(rssData.id), String.valueOf(rssData.sourceId))) {
				insert(data);
			}
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}
	}	

	@Override
	public void insert(Data data) {
		try {
			// Passing any other Data subclass throws ClassCastException here, and the catch below
			// logs it.
			RssFavoriteData rssData = (RssFavoriteData)data;
		
			ContentValues values = new ContentValues();
			
			// uid, note4 and note5 are not put here; of these, only insertFromTable sets note4 and
			// note5.
			values.put("id", rssData.id);
			values.put("source_id", rssData.sourceId);	
			values.put("title", rssData.title);	
			values.put("desp", rssData.desp);
			values.put("url",  rssData.url);
			values.put("pic_url",  rssData.picUrl);
			values.put("last_pub_time",  rssData.lastPubTime);
			values.put("note2",  rssData.note2);
			// Stores the time of this insert in epoch milliseconds and ignores
			// rssData.addMillionTime.
			values.put("add_million_time", System.currentTimeMillis());

			database.insert(tableName, null, values);
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}
		
	}


	/**
	 * Overwrites only the shown content fields of the row whose uid equals data.position; id,
	 * source_id, the note columns and add_million_time keep their stored values.
	 */
	@Override
	public void update(Data data) {
		try {
			RssFavoriteData rssData = (RssFavoriteData)data;
		
			ContentValues values = new ContentValues();
			values.put("title", rssData.title);	
			values.put("desp", rssData.desp);
			values.put("url",  rssData.url);
			values.put("pic_url",  rssData.picUrl);
			values.put("last_pub_time",  rssData.lastPubTime);
			
			database.update(tableName, values, "uid=?" , new String[]{String.valueOf(data.position)});
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}
		
	}

	/**
	 * Deletes by uid, so the object must carry the position that query filled in; use
	 * deleteByIdAndSourceId when only the pair is known.
	 */
	public void delete(Data data) {
		try {
			RssFavoriteData rssData = (RssFavoriteData)data;
			
			database.delete(tableName, "uid=?" , new String[]{String.valueOf(rssData.position)});
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}
		
	}
	
	/**
	 * Names rss_favorite directly instead of using tableName, and removes every row with this
	 * pair.
	 */
	public void deleteByIdAndSourceId(String id, String sourceId) {
		try {
			database.execSQL(    
	                "delete from rss_favorite where id =? and source_id = ?" ,    
	                new String[] { id, sourceId });         

		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}
	}	
	
	/**
	 * Copies the row with this id and source_id from rss_summary or rss_c_summary into
	 * rss_favorite. flag is stored as note4, and add_million_time gets epoch milliseconds, as in
	 * insert. Errors are only logged.
	 */
	public void insertFromTable(String id, String sourceId, String flag, String table) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("insert into rss_favorite(id,source_id,title,desp,url,pic_url,last_pub_time,note2,note4,note5,add_million_time) ");
			sb.append("SELECT id,source_id,title,desp,url,pic_url,last_pub_time,note2,'");
			sb.append(flag);
			sb.append("',note5,datetime('now','localtime') FROM " + table + " where id =? and source_id = ?");
			
			// the flag is bound as a parameter in both selects
			String sql = "insert into rss_favorite(id,source_id,title,desp,url,pic_url,last_pub_time,note2,note4,note5,add_million_time) " +
					"SELECT id,source_id,title,desp,url,pic_url,last_pub_time,note2,?,note5,? FROM rss_summary where id =? and source_id = ?"
					+ "union SELECT id,source_id,title,desp,url,pic_url,last_pub_time,note2,?,note5,?" +
							" FROM rss_c_summary where id =? and source_id = ? LIMIT 1";
			// Arguments follow the placeholders: flag, time, id, sourceId for the first select, then
			// the same four again.
			String now = String.valueOf(System.currentTimeMillis());
			database.execSQL(sql, new String[] { flag, now, id, sourceId, flag, now, id, sourceId });
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}
	}	

	/**
	 * Reads from this DAO's own table and orders by last_pub_time descending, so with several
	 * matches the newest one is mapped.
	 */
	public RssSummaryData findSummary(String id, String sourceId) {
		Cursor cur = null;
		RssSummaryData rssData = null;
		try {
			cur = database.query(tableName, columns,
					"id=? and source_id=?",
					new String[] {id, sourceId},
					null, null, "last_pub_time DESC");
			// The row-count check leaves rssData null when nothing matches, and callers get null.
			if(cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				rssData = new RssSummaryData();
			
				// id is parsed from the argument instead of read from column 1, so the text must
				// be a decimal integer.
				rssData.id = Integer.valueOf(id);
				rssData.position = cur.getInt(0);
				rssData.sourceId =  cur.getInt(2);
				rssData.title =  cur.getString(3);
				rssData.description =  cur.getString(4);
				rssData.url =  cur.getString(5);
				rssData.picUrl =  cur.getString(6);
				rssData.lastPubTime =  cur.getString(7);
				rssData.note2 = cur.getString(8);
			}
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);
		}finally {
			if(cur != null) {
				cur.close();
			}
		}

		return rssData;
	}



	/***
	 * 是否存在
	 */
	public boolean existsByIdAndSourceId(String id, String sourceId) {
		Cursor cur = null;
		try {
			String queryString = "SELECT id FROM "+ tableName +" WHERE id = ? and source_id = ?";
			cur = database.rawQuery(queryString,  new String[] {id, sourceId});

			int count = 0;
			if(cur!=null) {
				count = cur.getCount();
			}

			if(count <= 0) return false;
			return true;
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);

			return false;
		}finally {
			if(cur != null) {
				cur.close();
			}
		}
	}


	@Override
	public boolean existsById(String id) {
		Cursor cur = null;
		try {
			String queryString = "SELECT id FROM "+ tableName +" WHERE id = ? ";
			cur = database.rawQuery(queryString,  new String[] {id});

			int count = 0;
			if(cur!=null) {
				count = cur.getCount();
			}

			if(count <= 0) return false;
			return true;
		} catch (Exception e) {
			Log.debugWithThrowable("RssFavoriteDAO", null, e);

			return false;
		}finally {
			if(cur != null) {
				cur.close();
			}
		}
	}

}
