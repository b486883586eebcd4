/*
 * Keeps an offline flag for each id in a two-column table. query reads every row ordered by id,
 * and save chooses update or insert through existsById. Database and cast errors reach the caller.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RssSettingDAO extends BaseDAO {

	
	/**
	 * Shared instance, built on the first getInstance call with null passed for both the context
	 * and the table name.
	 */
	static RssSettingDAO instance = null;
	
	public static RssSettingDAO getInstance() {
		if(instance == null) {
			instance = new RssSettingDAO(null, null);
		}
		
		return instance;
	}

	public RssSettingDAO(Context context, String tableName) {
		super(context, tableName);
	}
	

	/**
	 * Always reads all rows in ascending id order, whatever arguments are passed, and reads
	 * offline_flag as an int.
	 */
	public List query(String whereClause, String[] whereArgs, String orderby) {
		List items = new ArrayList();
		String columns[] = {"id", "offline_flag"};
		Cursor cur = database.query(tableName, columns,
					null,
					null,
					null, null, "id");
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			RssSettingData setting = new RssSettingData();
			setting.id = cur.getInt(0);
			setting.offlineFlag = cur.getInt(1);
			items.add(setting);
			cur.moveToNext();
		}
		if(cur != null) {
			cur.close();
		}
		return items;
	}
	
	/***
	 * 是否存在
	 */
	@Override
	public boolean existsById(String id) {
		// a null id never matches a row
		if(id == null) return false;
		String queryString = "SELECT id FROM "+ tableName +" WHERE id = ?";
		Cursor cur = database.rawQuery(queryString, new String[] {id});
		
		int count = 0;
		if(cur!=null) {
			count = cur.getCount();
			cur.close();
		}            
	    
	    if(count > 0) return true;
	    return false;
	}
	
	@Override
	public void save(Data data) {
		RssSettingData setting = (RssSettingData)data;
		
		// String.valueOf on an int never yields null, so the null guard in existsById only matters
		// for callers that pass an id directly.
		if(existsById(String.valueOf(setting.id))) {
			update(data);
		}else {
			insert(data);
		}
	}

	@Override
	public void insert(Data data) {
		RssSettingData d = (RssSettingData)data;
	
		ContentValues values = new ContentValues();
		
		values.put("id", d.id);
		values.put("offline_flag", d.offlineFlag);
		
		database.insert(tableName, null, values);
	}



	@Override
	public void update(Data data) {
		RssSettingData d = (RssSettingData)data;
	
		ContentValues values = new ContentValues();
		values.put("id", d.id);
		values.put("offline_flag", d.offlineFlag);
		  
		// Overwrites id and offline_flag on rows whose id equals the inherited Data id.
		database.update(tableName, values, "id=?" , new String[]{""+data.id});
	}
}
