/*
 * Gives table DAOs a shared SQLite database taken from the DataBase singleton and a table name,
 * set either by the constructor or by init. save checks for a row with the record's id through
 * existsById and then calls the subclass's insert or update.
 */
package com.velvero.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDAO
{
    public SQLiteDatabase database;
    SharedPreferences preferences;
    Context context;
    String tableName;

    BaseDAO(Context ctx, String table)
    {
        // The constructor never loads preferences; only init reads them.
        this.preferences = null;
        if (ctx != null)
        {
            this.context = ctx;
            this.database = DataBase.getInstance(ctx).database;
            this.tableName = table;
        }
    }

    /**
     * Returns null for a null Context. Otherwise returns this with preferences loaded from
     * "AIREADER_setting" in MODE_PRIVATE.
     */
    public BaseDAO init(Context ctx, String table)
    {
        BaseDAO dao;
        if (ctx != null)
        {
            this.context = ctx;
            this.database = DataBase.getInstance(ctx).database;
            this.preferences = ctx.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
            this.tableName = table;
            dao = this;
        }
        else
        {
            dao = null;
        }
        return dao;
    }

    public boolean existsById(String key)
    {
        // the id is bound as an argument rather than concatenated into the SQL
        String query = "SELECT id FROM " + this.tableName + " WHERE id =?";
        Cursor cursor = this.database.rawQuery(query, new String[] { String.valueOf(key) });
        boolean exists = false;
        if (cursor != null)
        {
            // The count is read before the cursor is closed; the result is true when the table has
            // at least one row with that id.
            int count = cursor.getCount();
            cursor.close();
            if (count > 0)
            {
                return true;
            }
        } 
        return exists;
    }

    protected abstract void insert(Data data);
    protected abstract void update(Data data);

    public void save(Data data)
    {
        // The id is compared by its string form, and the insert or update runs as a separate
        // statement after the query.
        if (existsById(String.valueOf(data.id)))
        {
            update(data);
        }
        else
        {
            insert(data);
        }
    }

}
