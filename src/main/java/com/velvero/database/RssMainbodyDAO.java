/*
 * Stores article body HTML with source_id, offline_flag and note fields, mapped to
 * RssMainbodyData. Rows are matched by id alone: save uses existsById to choose update or insert,
 * and update targets the row by id. getInstance and save are synchronized, and
 * countBySourceAndNote is the only method that catches exceptions; it returns 0 when the query
 * fails.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RssMainbodyDAO extends BaseDAO {

	/**
	 * The order of these names sets the cursor indexes read in query, from 0 for uid to 6 for
	 * note3.
	 */
	String[] columns = {
			"uid",
			"id",
			"source_id",
			"html_data",
			"offline_flag",
			"note2",
			"note3"
	};



	
	
	/**
	 * Shared instance, built under the class lock by the synchronized getInstance.
	 */
	static RssMainbodyDAO instance = null;


	public static synchronized RssMainbodyDAO getInstance() {
		if(instance == null) {
			instance = new RssMainbodyDAO(null, null);
		}

		return instance;
	}


	public RssMainbodyDAO(Context context, String tableName) {
		super(context, tableName);
	}

	/**
	 * Counts rows in rss_mainbody, named directly, that have both the given source_id and note3.
	 */
	public int countBySourceAndNote(String sourceId, String note3) {
		int count = 0;
		Cursor cur = null;
		try { 
			cur = database.rawQuery(
					"select * from rss_mainbody where source_id=? and note3=?",
					new String[]{
						sourceId,
						note3
					});
			if(cur != null) {
				count = cur.getCount();
			}
		}catch (Exception e) {
			Log.debugWithThrowable("RssMainbodyDAO", null, e);
		}finally {
			if(cur != null) {
				cur.close();
			}
		}
		
		return count;
	}

	/**
	 * Maps each row to RssMainbodyData with uid as position; an empty result gives an empty list.
	 */
	public List query(String whereClause, String[] whereArgs, String orderby) {
		List items = new ArrayList();

		Cursor cur = database.query(tableName, columns, whereClause, whereArgs, null, null, orderby);

		cur.moveToFirst();
        while (!cur.isAfterLast()) {
        	RssMainbodyData mainbody = new RssMainbodyData();
        	mainbody.position = cur.getInt(0);
        	mainbody.id = cur.getInt(1);
        	mainbody.sourceId =  cur.getInt(2);
        	mainbody.htmlData =  cur.getString(3);
        	mainbody.offlineFlag =  cur.getString(4);
        	mainbody.note2 =  cur.getString(5);
			mainbody.note3 =  cur.getString(6);
			items.add(mainbody);
			cur.moveToNext();
		}

		if(cur != null) {
			cur.close();
		}

		return items;
	}

	/**
	 * Synchronized, so two save calls on this instance cannot both pass the existence check and
	 * both insert the same id.
	 */
	@Override
	public synchronized void save(Data data) {
		RssMainbodyData d = (RssMainbodyData)data;
		// Concatenating with "" turns the int id into the text that is bound to the query.
		if(existsById(d.id + "")) {
			update(data);
		}else {
			insert(data);
		}
	}

	/***
	 * 是否存在
	 */
	@Override
	public boolean existsById(String id) {
		// True when at least one row has this id, whatever its source.
		String queryString = "SELECT id FROM "+ tableName +" WHERE id = ?";
		Cursor cur = database.rawQuery(queryString,  new String[] {id});

		int count = 0;
		if(cur!=null) {
			count = cur.getCount();
			cur.close();
		}

		if(count <= 0) return false;
		return true;
	}


	/**
	 * Writes all six data columns; uid is not put.
	 */
	@Override
	public void insert(Data data) {
		RssMainbodyData rssData = (RssMainbodyData)data;
	
		ContentValues values = new ContentValues();
		
		values.put("id", rssData.id);
		values.put("source_id", rssData.sourceId);
		values.put("html_data", rssData.htmlData);
		values.put("offline_flag", rssData.offlineFlag);
		values.put("note2", rssData.note2);
		values.put("note3", rssData.note3);

		database.insert(tableName, null, values);
		
	}


	/**
	 * Rewrites every stored column on the rows matching id, including source_id.
	 */
	@Override
	public void update(Data data) {
		RssMainbodyData rssData = (RssMainbodyData)data;
	
		ContentValues values = new ContentValues();
		
		values.put("id", rssData.id);
		values.put("source_id", rssData.sourceId);
		values.put("html_data", rssData.htmlData);
		values.put("offline_flag", rssData.offlineFlag);
		values.put("note2", rssData.note2);
		values.put("note3", rssData.note3);

		database.update(tableName, values, "id = ?", new String[]{""+rssData.id}) ;
		
        
	}

}
