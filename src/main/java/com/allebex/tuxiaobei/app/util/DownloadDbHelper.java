/*
 * Names the app database and, when SQLiteOpenHelper creates it, records in shared preferences
 * whether the user counts as new, then builds the download and play-history tables. DownloadDao
 * owns one of these helpers and reads and writes both tables through it. The version stays 1 and
 * onUpgrade does nothing, so schema changes here do not alter tables in a database that already
 * exists.
 */
package com.allebex.tuxiaobei.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "tuxiaobeiapp.db";//数据库的名称
	private static final int DB_VERSION = 1;//数据库的版本号
	
	/**
	 * Kept only to reach shared preferences in onCreate.
	 */
	private Context context;
	
	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
		this.context = context;
	}
	
	/**
	 * Counts sqlite_master entries of type table named txbapp_download. Any exception during the
	 * query leaves the result false.
	 */
	private boolean tableExists(SQLiteDatabase db) {
		boolean exists = false;
		Cursor c = null;
		try {
			  c = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='"
					+ "txbapp_download".trim() + "' ", null);
			if (c.moveToNext()) {
			   int count = c.getInt(0);
			   if (count > 0) {
				exists = true;
			   }
			}
		} catch (Exception e) {
			
		} finally {
			c.close();
		}

		return exists;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// The preferences file uses the same name as the database.
		SharedPreferences preLoad = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		// If the download table is missing, this is a new user: the start time is
		// stored (wall clock, so it survives a reboot) and the download directory is emptied, so files left without rows are dropped.
		if(!tableExists(db)){
			preLoad.edit().putString("user_flag", "new").commit();
		    preLoad.edit().putLong("startTime",System.currentTimeMillis()).commit();    
			StorageUtils.clearDirectory(StorageUtils.getDownloadDir().getPath());
		}else {
			preLoad.edit().putString("user_flag", "old").commit();
		}


		// Both tables use CREATE TABLE IF NOT EXISTS, so tables that are already present are left
		// untouched. The char columns get SQLite text affinity.
		StringBuffer download = new StringBuffer();
		download.append("CREATE TABLE IF NOT EXISTS txbapp_download(");
		download.append("id integer primary key autoincrement, ");
		download.append("vid INTEGER , ");
		download.append("title char, ");
		download.append("thumbnail char, ");
		download.append("thumbnail2 char, ");
		download.append("videoURL char,");
		download.append("playCount INTEGER DEFAULT 0, ");
		download.append("le_id INTEGER DEFAULT 0,");
		download.append("le_vu char, ");
		download.append("size char,");
		download.append("ranges INTEGER DEFAULT 0, ");
		download.append("totle INTEGER DEFAULT 0, ");
		download.append("status INTEGER,");
		// This table's cTime default is current_timestamp, which is UTC, while the history table
		// below uses local time.
		download.append("cTime TIMESTAMP NOT NULL DEFAULT current_timestamp,");
		download.append("flag INTEGER DEFAULT 0,");
		download.append("media_type INTEGER DEFAULT 0,");
		download.append("tab_type INTEGER DEFAULT 0,");
		download.append("praiseCount INTEGER DEFAULT 0)");
		db.execSQL(download.toString());

		StringBuffer history = new StringBuffer();
		history.append("CREATE TABLE IF NOT EXISTS txbapp_play_historys(");
		history.append("id integer primary key autoincrement, ");
		history.append("vid INTEGER , ");
		history.append("title char, ");
		history.append("thumbnail char, ");
		history.append("thumbnail2 char,");
		history.append("playCount INTEGER DEFAULT 0, ");
		history.append(" videoURL char,");
		history.append("praiseCount INTEGER DEFAULT 0,");
		history.append("media_type INTEGER DEFAULT 0,");
		history.append("le_id INTEGER DEFAULT 0, ");
		history.append("le_vu char,");
		history.append("tab_type INTEGER DEFAULT 0, ");
		history.append("size char,");
		// Local time here matches what touchPlayHistory writes, so ordering by cTime compares
		// values of the same form.
		history.append("cTime TIMESTAMP NOT NULL DEFAULT (datetime('now', 'localtime')))");
		db.execSQL(history.toString());
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
