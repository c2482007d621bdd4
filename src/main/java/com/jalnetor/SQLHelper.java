package com.jalnetor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the app's database. It starts empty: shayaris come from the update server and e-cards
 * from the e-card server.
 */
public class SQLHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "shayari.db";
	private static final int DATABASE_VERSION = 1;

	public SQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table shayari(id INTEGER PRIMARY KEY, cat_id INTEGER, sms TEXT)");
		db.execSQL("create table category(cat_id INTEGER PRIMARY KEY, cat_name TEXT, on_top INTEGER, cat_p INTEGER, cat_v INTEGER)");
		// fav_id is the shayari's id, so adding the same shayari again is rejected
		db.execSQL("create table fav_table(fav_id INTEGER PRIMARY KEY, fav_sms TEXT, cat_id INTEGER, pos INTEGER)");
		db.execSQL("create table image_category(cat_id INTEGER PRIMARY KEY, cat_name TEXT, lang_id INTEGER, on_top INTEGER, cat_p INTEGER, cat_type INTEGER)");
		db.execSQL("create table images(img_id INTEGER PRIMARY KEY, cat_id INTEGER, preview TEXT, url TEXT, uni TEXT, server_id INTEGER, lang_id INTEGER)");
		db.execSQL("create table ecards(e_id INTEGER PRIMARY KEY, cat_id INTEGER, gif TEXT, vid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
