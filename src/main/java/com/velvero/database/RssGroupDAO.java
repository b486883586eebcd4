/*
 * Stores RSS groups keyed by id and maps rows to RssGroupData. save chooses update or insert
 * through existsById, and query and queryIds read rows back with the highest note5 first. Only
 * updateNote catches exceptions; in every other method database and cast errors reach the caller.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velvero.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RssGroupDAO extends BaseDAO {

	
	/**
	 * Shared instance, built on the first getInstance call with null passed for both the context
	 * and the table name.
	 */
	static RssGroupDAO instance = null;

	public RssGroupDAO(Context context, String tableName) {
		super(context, tableName);
	}
	
	public static RssGroupDAO getInstance() {
		if(instance == null) {
			instance = new RssGroupDAO(null, null);
		}
		return instance;
	}
	
	/**
	 * Rows always come back sorted by note5 descending, whatever ordering string is passed; each
	 * row fills groupId, title and note1.
	 */
	public List query(String whereClause, String[] whereArgs, String orderby) {
		List items = new ArrayList();
		String columns[] = {"id", "title", "note1"};
		Cursor cur = database.query(tableName, columns,
					whereClause,
					whereArgs,
					null, null, "note5 desc");
		// A null cursor would throw here before the null check further down is reached.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			RssGroupData group = new RssGroupData();
			group.groupId = cur.getInt(0);
			group.title = cur.getString(1);
			group.note1 = cur.getInt(2);
			items.add(group);
			cur.moveToNext();
		}
		if(cur != null) {
			cur.close();
		}
		return items;
	}
	
	/**
	 * Returns boxed Integer ids in the same note5-descending order as query.
	 */
	public List queryIds(String whereClause, String[] whereArgs, String orderby) {
		List list = new ArrayList();
		String columns[] = {"id"};
		Cursor cur = database.query(tableName, columns,
					whereClause,
					whereArgs,
					null, null, "note5 desc");
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			list.add(cur.getInt(0));
			cur.moveToNext();
		}
		if(cur != null) {
			cur.close();
		}
		return list;
	}
	
	/**
	 * Changes only note1 (and rewrites the same id) on the row matching groupId, leaving title and
	 * note5 as stored; errors are logged.
	 */
	public void updateNote(Data data) {
        try {
    		RssGroupData rssData = (RssGroupData)data;
            
    		ContentValues values = new ContentValues();
    		values.put("id", rssData.groupId);
            values.put("note1", rssData.note1);

    		database.update(tableName, values, "id=?" , new String[]{String.valueOf(rssData.groupId)})  ;
        } catch (Exception e) {
			Log.debugWithThrowable("RssGroupDAO", null, e);
		}
	}
	
	/***
	 * 是否存在
	 */
	@Override
	public boolean existsById(String id) {
		// True when at least one row has this id.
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
	 * Upsert keyed on groupId: update when a row with that id exists, insert otherwise.
	 */
	@Override
	public void save(Data data) {
		RssGroupData group = (RssGroupData)data;
		if(existsById(String.valueOf(group.groupId))) {
			update(data);
		}else {
			insert(data);
		}
	}


	/**
	 * note5 written here is the key that query and queryIds sort by.
	 */
	@Override
	public void insert(Data data) {
		RssGroupData d = (RssGroupData)data;
	
		ContentValues values = new ContentValues();
	
		values.put("id", d.groupId);
		values.put("title", d.title);
		values.put("note1", d.note1);
		values.put("note5", d.note5);
		
		database.insert(tableName, null, values);
	}



	/**
	 * Overwrites id, title, note1 and note5 on every row whose id matches groupId.
	 */
	@Override
	public void update(Data data) {
		RssGroupData d = (RssGroupData)data;
	
		ContentValues values = new ContentValues();
		values.put("id", d.groupId);
		values.put("title", d.title);
		values.put("note1", d.note1);
		values.put("note5", d.note5);
		
		database.update(tableName, values, "id=?" , new String[]{String.valueOf(d.groupId)})  ;
	}
}
