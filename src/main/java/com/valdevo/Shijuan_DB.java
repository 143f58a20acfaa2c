/*
 * SQLite helper for one table, shijuan_info, where each row holds a question's fields as text plus
 * a subjects key. addChild inserts a row and del_someone removes rows by Qid. Three readers filter
 * by subjects: one returns a count, one the list of Qids, and one full rows mapped into Domain
 * objects. Each method gets the database through the helper itself, so the file and table are
 * created on first use.
 */
package com.valdevo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ElvoNor.Domain;

import java.util.ArrayList;
import java.util.List;

public class Shijuan_DB extends SQLiteOpenHelper {

	private static String DATABASE_NAME = "shijuan_db";
	private static final int DATABASE_VERSION = 1;

	public Shijuan_DB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Name of the autoincrement primary key column created in onCreate.
	 */
	public static final String FIELD_ID = "_id";

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Qid has no unique constraint, so adding the same question twice stores two rows, and
		// del_someone then removes both. SQLite does not enforce the varchar(200) length, so
		// longer text is stored whole.
		db.execSQL("Create table shijuan_info (_id integer primary key autoincrement,subjects varchar(200),Ktypeid varchar(200),Qid varchar(200),Qtitle varchar(200),Qbody varchar(200),Qanswercount varchar(200),Qanswer varchar(200),Qmark varchar(200),Qlevel varchar(200),K_type_name varchar(200),module_url varchar(200),Collection varchar(200),Review_number varchar(200),contents varchar(200));");

	}

	public void addChild(String subjects, String Ktypeid, String Qid,
			String Qtitle, String Qbody, String Qanswercount, String Qanswer,
			String Qmark, String Qlevel, String K_type_name, String module_url,
			String Collection, String Review_number, String contents ) {

		

		// getReadableDatabase normally returns the same writable database that the insert below
		// needs; the first call creates the file and runs onCreate.
		SQLiteDatabase db = this.getReadableDatabase();
		// 创建ContentValues对象
		ContentValues values = new ContentValues();
		// Keys must match the column names in onCreate exactly; a null argument stores SQL NULL in
		// that column.
		values.put("subjects", subjects);
		values.put("Ktypeid", Ktypeid);
		values.put("Qid", Qid);
		values.put("Qtitle", Qtitle);
		values.put("Qbody", Qbody);
		values.put("Qanswercount", Qanswercount);
		values.put("Qanswer", Qanswer);
		values.put("Qmark", Qmark);
		values.put("Qlevel", Qlevel);
		values.put("K_type_name", K_type_name);
		values.put("module_url", module_url);
		values.put("Collection", Collection);
		values.put("Review_number", Review_number);
		values.put("contents", contents);

		// insert returns the new row id, or -1 on failure, and that value is not used here.
		db.insert("shijuan_info", null, values);

	}

	public void del_someone(String Qid) {

		SQLiteDatabase db = this.getReadableDatabase();

		// Qid is bound as a parameter and matched as text; every matching row is deleted, and no
		// match changes nothing.
		db.execSQL("delete from shijuan_info where Qid = ?", new Object[]{Qid});

	}
	
	/*
	 * 统计表中指定subjects的数据条数。
	 */
	public int tongJi_count(String subject) {
		SQLiteDatabase db = this.getReadableDatabase();
		// subjects为null时不会匹配任何数据
		if (subject == null) {
			return 0;
		}
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) reads the
		// count, which is 0 when no row matches.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM shijuan_info WHERE subjects=?", new String[]{subject});
		cursor.moveToFirst();
		return cursor.getInt(0);
	}
	
	/*
	 * 获取并遍历指定subjects的所有Qid,以list形式返回
	 */
	
	public List<String> Get_All_Qid(String subject) {
		
		SQLiteDatabase db = this.getReadableDatabase();

		List<String> list = new ArrayList<String>();
		if (subject == null) {
			return list;
		}
		// The query has no ORDER BY, so the order of the Qids is not fixed; the list is empty when
		// no row matches.
		Cursor cursor = db.rawQuery("SELECT Qid FROM shijuan_info WHERE subjects=?", new String[]{subject});
		while (cursor.moveToNext()) {
		String Qid = cursor.getString(cursor.getColumnIndex("Qid"));
		
			list.add(Qid);
		}
		return list;
		
	}

	public List<Domain> getallby_subject(String subject) {
		SQLiteDatabase db = this.getReadableDatabase();

		List<Domain> list = new ArrayList<Domain>();
		if (subject == null) {
			return list;
		}
		// SELECT * also returns _id and subjects, but only the thirteen question fields are copied
		// into each Domain.
		Cursor cursor = db.rawQuery("SELECT * FROM shijuan_info WHERE subjects=?", new String[]{subject});
		while (cursor.moveToNext()) {
			Domain t=new Domain();
			
			String Ktypeid = cursor.getString(cursor.getColumnIndex("Ktypeid"));
			String Qid = cursor.getString(cursor.getColumnIndex("Qid"));
			String Qtitle = cursor.getString(cursor.getColumnIndex("Qtitle"));
			String Qbody = cursor.getString(cursor.getColumnIndex("Qbody"));
			String Qanswercount = cursor.getString(cursor.getColumnIndex("Qanswercount"));
			String Qanswer = cursor.getString(cursor.getColumnIndex("Qanswer"));
			String Qmark = cursor.getString(cursor.getColumnIndex("Qmark"));
			String Qlevel = cursor.getString(cursor.getColumnIndex("Qlevel"));
			String K_type_name = cursor.getString(cursor.getColumnIndex("K_type_name"));
			String module_url = cursor.getString(cursor.getColumnIndex("module_url"));
			String Collection = cursor.getString(cursor.getColumnIndex("Collection"));
			String Review_number = cursor.getString(cursor.getColumnIndex("Review_number"));
			String contents = cursor.getString(cursor.getColumnIndex("contents"));

			t.setKtypeid(Ktypeid);
			t.setQid(Qid);
			t.setQtitle(Qtitle);
			t.setQbody(Qbody);
			t.setQanswercount(Qanswercount);
			t.setQanswer(Qanswer);
			t.setQmark(Qmark);
			t.setQlevel(Qlevel);
			t.setK_type_name(K_type_name);
			t.setModule_url(module_url);
			t.setCollection(Collection);
			t.setReview_number(Review_number);
			t.setContents(contents);
			// Every row loaded from this table is tagged with flag "2"; the value is fixed here
			// and not read from a column.
			t.setFlag("2");

			list.add(t);
			
		
		}
		return list;
	}
	
	/**
	 * Runs only when DATABASE_VERSION is raised above the stored version; it does nothing, so the
	 * existing table is kept as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
	 

	}
	
	
}
