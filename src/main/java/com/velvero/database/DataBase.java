/*
 * Opens one SQLite database, "rssreader" at schema version 2, and exposes its writable handle to
 * the DAOs in this package. The constructor calls getWritableDatabase right away, which runs
 * onCreate on a new file or onUpgrade when the stored version is lower. onCreate creates the nine
 * tables and seeds rss_group with default groups. onUpgrade drops all nine tables and runs
 * onCreate again, so any upgrade throws away all stored rows.
 */
package com.velvero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper
{
    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static DataBase instance;
    public SQLiteDatabase database;

    private DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.database = null;
        if (this.database == null)
        {
            // This call opens the file and, if needed, runs onCreate or onUpgrade before the
            // constructor returns, so database is usable as soon as getInstance returns.
            this.database = getWritableDatabase();
        }
    }

    /**
     * Protected, so it can be reached from this package, where BaseDAO takes its database from it.
     */
    protected static DataBase getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DataBase(context, "rssreader", null, 2);
        }
        return instance;
    }

    private void insertDefaultGroups(SQLiteDatabase database)
    {
        // Each seed row sets only id, title and note5; every other column stays null. Since id has
        // no unique constraint, running these inserts a second time would add duplicate groups.
        database.execSQL("insert into rss_group (id, title, note5) values (100, '新闻', 90)");
        database.execSQL("insert into rss_group (id, title, note5) values (200, '财经', 89)");
        database.execSQL("insert into rss_group (id, title, note5) values (300, '科技', 88)");

        database.execSQL("insert into rss_group (id, title, note5) values (500, '博客', 79)");
        database.execSQL("insert into rss_group (id, title, note5) values (600, '娱乐', 87)");
        database.execSQL("insert into rss_group (id, title, note5) values (800, '汽车', 84)");
        database.execSQL("insert into rss_group (id, title, note5) values (900, '时尚', 83)");
        database.execSQL("insert into rss_group (id, title, note5) values (1000, '美图', 82)");
        database.execSQL("insert into rss_group (id, title, note5) values (1100, '体育', 86)");
        database.execSQL("insert into rss_group (id, title, note5) values (1300, '军事', 85)");
        database.execSQL("insert into rss_group (id, title, note5) values (1600, '生活', 81)");
        database.execSQL("insert into rss_group (id, title, note5) values (1700, '游戏', 80)");
    }

    public void onCreate(SQLiteDatabase database)
    {
        // In every table uid is the autoincrement primary key, and id is a plain int column with
        // no index; BaseDAO.existsById searches that id column. rss_summary, rss_c_summary and
        // rss_f_summary have identical columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_group (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, title char(200), desp char(1000), icon_url char(200), icon_image blob, note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_source(uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, group_id int, title char(200), url char(200), desp char(1000), icon_url char(200), icon_image blob, check_flag char(1), headline_name char(200), headline_desp char(1000), headline_icon_url char(200), headline_icon_image blob, new_unread_count int, local_unread_count int, pv_count int, submit_million_time int, maxid int, note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_summary (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, source_id int, title char(200), desp char(1000), url char(200), pic_url char(200), pic_data blob, last_pub_time char(200), unread_flag char(1), note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_c_summary (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, source_id int, title char(200), desp char(1000), url char(200), pic_url char(200), pic_data blob, last_pub_time char(200), unread_flag char(1), note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_f_summary (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, source_id int, title char(200), desp char(1000), url char(200), pic_url char(200), pic_data blob, last_pub_time char(200), unread_flag char(1), note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_favorite (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, source_id int, title char(200), desp char(1000), url char(200), pic_url char(200), last_pub_time char(200), add_million_time int, note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_pictures (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, pic_data blob, note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_mainbody (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, source_id int, html_data TEXT, offline_flag char(1), note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rss_setting (uid INTEGER  PRIMARY KEY AUTOINCREMENT, id int, offline_flag int, note1 char(1), note2 char(200), note3 char(200), note4 char(200), note5 int)");
        // The seed runs after the tables exist, and onUpgrade runs it again each time it rebuilds
        // the tables.
        insertDefaultGroups(database);
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Every table made in onCreate is dropped, so the rebuilt database holds only the seeded
        // groups.
        database.execSQL("DROP TABLE IF EXISTS rss_group");
        database.execSQL("DROP TABLE IF EXISTS rss_source");
        database.execSQL("DROP TABLE IF EXISTS rss_summary");
        database.execSQL("DROP TABLE IF EXISTS rss_c_summary");
        database.execSQL("DROP TABLE IF EXISTS rss_f_summary");
        database.execSQL("DROP TABLE IF EXISTS rss_favorite");
        database.execSQL("DROP TABLE IF EXISTS rss_pictures");
        database.execSQL("DROP TABLE IF EXISTS rss_mainbody");
        database.execSQL("DROP TABLE IF EXISTS rss_setting");
        onCreate(database);
    }
}
