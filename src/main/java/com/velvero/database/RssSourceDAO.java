/*
 * Reads and writes channel rows of a SQLite table through the database handle and table name held
 * by BaseDAO, mapping them to and from RssSourceData. save chooses update or insert by an
 * existence check, and insert repeats that check, so it never adds a second row for an id. The
 * update methods each write a chosen set of columns to the row matched by id. Readers pick cursor
 * values by their position in the columns array. Database errors are logged and turned into
 * defaults (false, 0, null, an empty list) rather than thrown, except in getTitleById.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RssSourceDAO extends BaseDAO {

	
	/**
	 * Lazily created by getInstance, which passes a null context and a null table name to the
	 * constructor.
	 */
	static RssSourceDAO instance = null;
	
	public static synchronized RssSourceDAO getInstance() {
		if (instance == null) {
			instance = new RssSourceDAO(null, null);
		}
		return instance;
	}
	
	public RssSourceDAO(Context context, String tableName) {
		super(context, tableName);
	}

	/**
	 * The order of this array fixes the cursor indexes used by querySources, getSourceById and
	 * getByUrl, for example 7 for check_flag, 13 for new_unread_count and 18 for note1. Adding or
	 * moving a name shifts every later index those readers use.
	 */
	String[] columns = new String[] { "id", "group_id", "title", "url", "desp",
			"icon_url", "icon_image", "check_flag", "uid", "headline_name",
			"headline_desp", "headline_icon_url", "headline_icon_image",
			"new_unread_count", "local_unread_count", "pv_count",
			"submit_million_time", "maxid", "note1", "note2", "note3", "note4",
			"note5" };

	@Override
	public void save(Data data) {
		RssSourceData rd = (RssSourceData) data;
		// The id is turned into a string because existsById binds it as a query argument.
		if (this.existsById(String.valueOf(rd.id))) {
			update(data);
		} else {
			insert(data);
		}
	}

	@Override
	public boolean existsById(String id) {
		boolean exists = false;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT id" + " FROM " + tableName
					+ " WHERE id = ?", new String[] { id });
			// Counts matching rows. Any exception leaves the result false, so save then falls
			// through to insert.
			if (cursor != null) {
				exists = (cursor.getCount() > 0);
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}

	public boolean isCheckedById(String id) {
		boolean exists = false;
		Cursor cursor = null;
		try {
			// True only when the row exists and its check_flag equals 1. A missing row or a query
			// error both give false.
			String sql = "SELECT id" + " FROM " + tableName
					+ " WHERE id = ? AND check_flag = 1";
			cursor = database.rawQuery(sql, new String[] { id });
			if (cursor != null) {
				exists = (cursor.getCount() > 0);
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}

	@Override
	public void insert(Data data) {
		RssSourceData sd = (RssSourceData) data;
		try {
			// This guard makes insert do nothing for an id that already exists, so changes to an
			// existing row must go through update or save. note3 is always stored as 0, and
			// icon_image, uid, maxid and note2 are left unset.
			if (!existsById(Integer.toString(sd.id))) {
				ContentValues values = new ContentValues();
				values.put("group_id", sd.groupId);
				values.put("id", sd.id);
				values.put("title", sd.title);
				values.put("url", sd.url);
				values.put("desp", sd.desp);
				values.put("icon_url", sd.iconUrl);
				values.put("check_flag", sd.checkFlag);
				values.put("headline_name", sd.headlineName);
				values.put("headline_desp", sd.headlineDesp);
				values.put("headline_icon_url", sd.headlineIconUrl);
				values.put("new_unread_count", sd.newUnreadCount);
				values.put("local_unread_count", sd.localUnreadCount);
				values.put("pv_count", sd.pvCount);
				values.put("note1", sd.note1);
				values.put("note3", 0);
				values.put("note4", sd.note4);
				values.put("note5", sd.note5);
				values.put("submit_million_time", System.currentTimeMillis());
				this.database
						.insert(tableName, null, values);
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}

	}

	@Override
	public void update(Data data) {
		RssSourceData sd = (RssSourceData) data;
		try {
			ContentValues values = new ContentValues();
			values.put("group_id", sd.groupId);
			values.put("id", sd.id);
			values.put("title", sd.title);
			values.put("url", sd.url);
			values.put("desp", sd.desp);
			values.put("icon_url", sd.iconUrl);
			// check_flag is written only when it is "1", so update can mark a channel as checked
			// but never clear the flag. Clearing goes through updateCheckFlag or resetById.
			if ("1".equals(sd.checkFlag)) {
				values.put("check_flag", sd.checkFlag);
			}

			values.put("headline_name", sd.headlineName);
			values.put("headline_desp", sd.headlineDesp);
			values.put("headline_icon_url", sd.headlineIconUrl);
			values.put("new_unread_count", sd.newUnreadCount);
			values.put("local_unread_count", sd.localUnreadCount);
			values.put("pv_count", sd.pvCount);
			values.put("note1", sd.note1);
			values.put("note3", 0);
			values.put("note5", sd.note5);
			values.put("note4", sd.note4);
			values.put("submit_million_time", System.currentTimeMillis());
			this.database.update(tableName, values, "id=?",
					new String[] { String.valueOf(data.id) });
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}

	}
	
	public int updateHeadline(Data data) {
		int ret = 0;
		try {
			RssSourceData rd = (RssSourceData) data;
			ContentValues values = new ContentValues();
			values.put("headline_name", rd.headlineName);
			values.put("headline_desp", rd.headlineDesp);
			values.put("new_unread_count", rd.newUnreadCount);
			values.put("headline_icon_url", rd.headlineIconUrl);
			values.put("maxid", rd.maxId);
			// Returns the number of rows changed: 0 when no row has this id or the update threw.
			// Apart from resetById, this is the only writer of maxid.
			ret = this.database.update(tableName, values, "id=? ",  
					new String[] { String.valueOf(rd.id)});
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
		return ret;

	}

	/*
	 * 重置指定频道：取消选中并清空未读数、头条信息等
	 */
	public void resetById(String id) {
		// The row itself is kept, so existsById still returns true and a later insert for the same
		// id is skipped. title, url and group_id are left as they were.
		try {
			ContentValues values = new ContentValues();
			values.put("check_flag", 0);
			values.put("local_unread_count", 0);
			values.put("new_unread_count", 0);
			values.put("maxid", 0);
			values.put("headline_name", "");
			values.put("headline_desp", "");
			values.put("headline_icon_url", "");
			values.put("note1", "");
			values.put("note2", "");
			values.put("pv_count", 0);
			values.put("submit_million_time", System.currentTimeMillis());
			this.database.update(tableName, values, "id=?", new String[] { id });
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}
	


	public void updateCheckFlag(Data data) {
		try {
			RssSourceData rd = (RssSourceData) data;
		
			ContentValues contentValues = new ContentValues();
			contentValues.put("check_flag", rd.checkFlag) ;
			// Like insert and update, this zeroes note3 and refreshes submit_million_time along
			// with the flag.
			contentValues.put("note3", 0);
			contentValues.put("submit_million_time",
					System.currentTimeMillis());
		
			this.database.update(tableName, contentValues, "id=?",
					new String[] { String.valueOf(data.id)});
	       }catch (Exception e) {
		 Log.errorWithThrowable("RssSourceDAO",null, e);
	           }
    }

	public void deleteById(String id) {
		try {
			this.database.delete(tableName, "id=?", new String[] { id });
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}

	/**
	 * 根据频道id获得频道头条新闻的最大id
	 * 
	 * @param id
	 *            频道id
	 * @return
	 */
	public int getMaxIdById(String id) {
		Cursor c = null;
		int maxid = 0;
		try {
			String[] params = { id };
			// When no handle is set yet, it is taken from the DataBase singleton for this context.
			// The query names rss_source directly rather than using tableName. The result is 0
			// when no row matches.
			if (this.database == null) {
				this.database = DataBase.getInstance(
						this.context).database;
			}
			c = this.database.rawQuery("SELECT maxid FROM rss_source WHERE id = ? ", params);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				maxid = c.getInt(0);
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return maxid;
	}

	/**
	 * 根据频道id获得频道title名称
	 * 
	 * @param id
	 *            频道id
	 * @return
	 */
	public String getTitleById(int id) {
		Cursor c = null;
		String title = "";
		try {
			// The int id is placed straight into the SQL text. The result is an empty string when
			// no row matches. There is no catch here, so query exceptions reach the caller.
			String sql = "SELECT title FROM rss_source WHERE id = " + id;
			if (database == null) {
				database = DataBase
						.getInstance(context).database;
				getTitleById(id);
			}
			c = database.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {

				c.moveToFirst();
				title = c.getString(0);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return title;
	}

	/**
	 * 更新频道的未读数和浏览数
	 * 
	 * @param data
	 *            频道数据
	 */
	public void updateCounts(Data data) {
		try {
			RssSourceData rd = (RssSourceData) data;
			ContentValues contentValues = new ContentValues();
			// Only these two counts change. local_unread_count and submit_million_time are left
			// untouched.
			contentValues.put("new_unread_count",rd.newUnreadCount);
			contentValues.put("pv_count", rd.pvCount);
			this.database.update(tableName, contentValues, "id=?",
					new String[] { String.valueOf(data.id) });
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}
	public void updateNote1(Data data) {
		try {
			RssSourceData rd = (RssSourceData) data;
			ContentValues contentValues = new ContentValues();
			// id is written back with the same value it is matched on, so only note1 actually
			// changes.
			contentValues.put("id",rd.id);
			contentValues.put("note1", rd.note1);
			this.database.update(tableName, contentValues, "id=?",
					new String[] { String.valueOf(rd.id) });
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}
	
	public void updateNote3(Data data) {
		try {
			RssSourceData rd = (RssSourceData) data;
			ContentValues contentValues = new ContentValues();
			contentValues.put("id",rd.id);
			contentValues.put("note3", rd.note3);
			this.database.update(tableName, contentValues, "id=?",
					new String[] { String.valueOf(rd.id) });
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}
	
	public void updateNote2(int id, long time){
		try {
			// Only an int and a long are concatenated into this statement, and it has no
			// rows-changed result.
			this.database.execSQL("update rss_source set note2="+time+" where id ="+id);
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}

	public List querySources(String selection, String[] selectionArgs,
			String orderBy) {
		List dataList = new ArrayList();
		Cursor c = null;
		try {
			c = this.database.query(tableName, columns, selection,
					selectionArgs, null, null, orderBy);
			// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and
			// an empty list is returned. The list holds RssSourceData items.
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				RssSourceData rd = new RssSourceData();
				rd.id = c.getInt(0);
				rd.groupId = c.getInt(1);
				rd.title = c.getString(2);
				rd.url = c.getString(3);
				rd.desp = c.getString(4);
				rd.iconUrl = c.getString(5);
				rd.checkFlag = c.getString(7);
				// position is filled from the uid column (index 8). Indexes 6, 12 and 20 are
				// selected but not read.
				rd.position = c.getInt(8);
				rd.headlineName = c.getString(9);
				rd.headlineDesp = c.getString(10);
				rd.headlineIconUrl = c.getString(11);
				rd.newUnreadCount = c.getInt(13);
				rd.localUnreadCount = c.getInt(14);
				rd.pvCount = c.getInt(15);
				rd.submitMillionTime = c.getString(16);
				rd.maxId = c.getInt(17);
				rd.note1 = c.getInt(18);
				rd.note2 = c.getString(19);
				rd.note4 = c.getString(21);
				rd.note5 = c.getInt(22);
				dataList.add(rd);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dataList;
	}

	/**
	 * 根据指定的selection、selectionArgs、orderBy从数据库中查找频道id信息
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @return
	 */
	public List queryIds(String selection, String[] selectionArgs,
			String orderBy) {
		// Returns the ids in the given order. The list is empty when nothing matches or the query
		// throws.
		ArrayList<Integer> dataList = new ArrayList<Integer>();
		Cursor c = null;
		try {
			c = this.database.query(tableName, new String[] { "id" },
					selection, selectionArgs, null, null, orderBy);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				dataList.add(c.getInt(0));
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dataList;
	}

	public Data getSourceById(int id) {
		RssSourceData rd = null;
		Cursor c = null;
		try {
			// Returns null when no row has this id. Compared with querySources, this leaves maxId,
			// note2, note5 and submitMillionTime at their defaults.
			c = this.database.query(tableName, columns, "id=?",
					new String[] { String.valueOf(id) }, null, null, null);
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				rd = new RssSourceData();
				rd.id = id;
				rd.groupId = c.getInt(1);
				rd.title = c.getString(2);
				rd.url = c.getString(3);
				rd.desp = c.getString(4);
				rd.iconUrl = c.getString(5);
				rd.checkFlag = c.getString(7);
				rd.position = c.getInt(8);
				rd.headlineName = c.getString(9);
				rd.headlineDesp = c.getString(10);
				rd.headlineIconUrl = c.getString(11);
				rd.newUnreadCount = c.getInt(13);
				rd.localUnreadCount = c.getInt(14);
				rd.pvCount = c.getInt(15);
				rd.note1 = c.getInt(18);
				rd.note4 = c.getString(21);
			}
			
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if(c != null){
				c.close();
			}
		}
		return rd;
	}
	
	public void deleteSources(String whereClause, String[] whereArgs) {
		try {
			// Every row of rss_summary is removed first, whatever whereClause is given, and only
			// then are the matching channel rows deleted.
			this.database.delete("rss_summary", null, null);
			this.database.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		}
	}
	
	public Data getByUrl(String recordUrl) {
		RssSourceData rd = null;
		Cursor c = null;
		try {
			String url = "";
			if(recordUrl != null){
				recordUrl = recordUrl.toLowerCase();
				url = recordUrl;
				if(url.startsWith("http://")){
					if(url.endsWith("/")){
						url = url.substring(7, url.length()-1);
					}else{
						url = url.substring(7);
					}
				}else{
					if(url.endsWith("/")){
						url = "http://"+url.substring(0, url.length()-1);
					}else{
						url = "http://" + url;
					}
				}
			}
			// Each form is wrapped in % for a substring LIKE match. Only the first matching row is
			// returned, and maxId and the note fields are not filled.
			c = this.database.query("rss_source", columns, "url like ? or url like ?",
					new String[] {"%" + recordUrl + "%", "%" + url + "%" }, null, null, null);
			if(c != null && c.getCount() >0){
				c.moveToFirst();
				rd = new RssSourceData();
				rd.id = c.getInt(0);
				rd.groupId = c.getInt(1);
				rd.title = c.getString(2);
				rd.url = c.getString(3);
				rd.desp = c.getString(4);
				rd.iconUrl = c.getString(5);
				rd.checkFlag = c.getString(7);
				rd.position = c.getInt(8);
				rd.headlineName = c.getString(9);
				rd.headlineDesp = c.getString(10);
				rd.headlineIconUrl = c.getString(11);
				rd.newUnreadCount = c.getInt(13);
				rd.localUnreadCount = c.getInt(14);
				rd.pvCount = c.getInt(15);
			}
		} catch (Exception e) {
			Log.errorWithThrowable("RssSourceDAO",null, e);
		} finally {
			if(c != null){
				c.close();
			}
		}
		return rd;
	}
	
	public void insertDefaultChannels(){
		// ids and names are parallel arrays of twelve entries. The loop bound of 11 must follow
		// their length.
		int[] ids = new int[]{100, 200, 300,500,600,800,900,1000,1100,1300,1600,1700};
		String[] names = new String[]{"热点新闻","热门财经","科技快讯","热门博客","娱乐八卦","汽车资讯","时尚快报","精选美图","体育快报","热门军事","精致生活","热门游戏"};
		RssSourceData rd = new RssSourceData();
		for(int i=0; i<=11; i++){
			// The stored id is the negated group id: 100 gives id -100 with groupId 100. One
			// RssSourceData object is reused, because insert copies its fields into new
			// ContentValues on each call. Ids that already exist are skipped, so running this
			// again adds no duplicates.
			rd.id = -ids[i];
			rd.groupId = ids[i];
			rd.title = names[i];
			rd.checkFlag = "1";
			rd.note4 = "0";
			rd.note5 = 200;
			this.insert(rd);
		}
	}
}
