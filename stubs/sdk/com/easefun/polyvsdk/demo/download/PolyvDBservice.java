// Stand-in for the Polyv SDK demo's download list store (com.easefun.polyvsdk.demo.download.PolyvDBservice),
// written from the app's call sites; the demo code is not served by any registry here.
// A real SQLite table of download entries, one row per vid, bit rate and speed.
package com.easefun.polyvsdk.demo.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PolyvDBservice {

	private static final String DB_NAME = "polyv_downloadlist.db";
	private static final int DB_VERSION = 1;

	private final DBOpenHelper helper;

	public PolyvDBservice(Context context) {
		helper = new DBOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/** 是否已在下载列表中 */
	public boolean isAdd(PolyvDownloadInfo info) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select vid from downloadlist where vid=? and bitrate=? and speed=?",
				new String[] { info.getVid(), String.valueOf(info.getBitrate()), speedOf(info) });
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** 加入下载列表 */
	public void addDownloadFile(PolyvDownloadInfo info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into downloadlist(vid,title,duration,filesize,bitrate,speed,percent,total) values(?,?,?,?,?,?,0,0)",
				new Object[] { info.getVid(), info.getTitle(), info.getDuration(), info.getFilesize(), info.getBitrate(), speedOf(info) });
	}

	/** 更新下载进度 */
	public void updatePercent(PolyvDownloadInfo info, long current, long total) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update downloadlist set percent=?,total=? where vid=? and bitrate=? and speed=?",
				new Object[] { current, total, info.getVid(), info.getBitrate(), speedOf(info) });
	}

	private static String speedOf(PolyvDownloadInfo info) {
		return info.getSpeed() == null ? "" : info.getSpeed();
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table if not exists downloadlist(vid varchar(40), title varchar(100), duration varchar(20),"
					+ " filesize integer, bitrate integer, speed varchar(10), percent integer default 0, total integer default 0,"
					+ " primary key(vid, bitrate, speed))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
