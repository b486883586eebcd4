/*
 * Stores picture bytes in pic_data, keyed by id. save chooses update or insert through existsById,
 * and insert also returns early when the id already exists, so direct calls to insert add no
 * second row for an id. Exceptions reach the caller.
 */
package com.velvero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class RssPicturesDAO extends BaseDAO {

	
	static RssPicturesDAO instance = null;
	

	public RssPicturesDAO(Context context, String tableName) {
		super(context, tableName);
	}
	
	@Override
	public boolean existsById(String id) {
		String queryString = "SELECT id FROM "+ tableName +" WHERE id = ?";
		Cursor cur = database.rawQuery(queryString,  new String[] {String.valueOf(id)});
		
		int count = 0;
		if(cur!=null) {
			count = cur.getCount();
			cur.close();
		}            
	    
	    if(count <= 0) return false;
	    return true;
	}

	@Override
	public void save(Data data) {
		RssPicturesData picture = (RssPicturesData)data;
		
		if(existsById(String.valueOf(picture.id))) {
			update(data);
		}else {
			insert(data);
		}
	}

	@Override
	public void insert(Data data) {
		RssPicturesData d = (RssPicturesData)data;
		// A second existence check, so insert called directly still skips an id that is already
		// stored.
		if(existsById(Integer.toString(d.id))) return;
		ContentValues values = new ContentValues();
		
		values.put("id", d.id);
		values.put("pic_data", d.picData);
		
		database.insert(tableName, null, values);
	}



	@Override
	public void update(Data data) {
		RssPicturesData d = (RssPicturesData)data;
	
		ContentValues values = new ContentValues();
		values.put("id", d.id);
		values.put("pic_data", d.picData);
		  
		// Matches the row by the id inherited from Data, which is the same value as d.id.
		database.update(tableName, values, "id=?" , new String[]{""+data.id});
	}
}
