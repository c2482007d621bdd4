/*
 * Stores and reads the e-card tables image_category, images and ecards through one SQLHelper
 * connection. The add methods insert one row each, and getLastCat, getLastImage and getLastECard
 * report the highest id stored so far. updateOnTop re-pins a category and sets its place.
 * getCategory and getECatPreview turn query rows into CategoryImages and Ecard objects. Each
 * instance keeps one open SQLiteDatabase in a field, so the calls must be made between openDatabse
 * and closeDatabse.
 */
package com.jalnetor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-card side of ConnectionMonitor, on the same database. openDatabse() must run before any
 * query method.
 */
public class ConnectionMonitorImages {

	/**
	 * Only openDatabse assigns this field, and every query or insert uses it, so it stays null
	 * until openDatabse has run.
	 */
	private SQLiteDatabase database;
	private SQLHelper dbhelper;

	public ConnectionMonitorImages(Context context){
		// Building the helper does not open the file. SQLiteOpenHelper opens it on the first
		// getWritableDatabase call, which also runs SQLHelper.onCreate to create the tables when
		// the database is new.
		dbhelper = new SQLHelper(context);
	}

	public void openDatabse() throws SQLException{
		database = dbhelper.getWritableDatabase();
	}

	public void closeDatabse() throws SQLException{
		dbhelper.close();
	}

	public int getLastCat(){
		return getMax("select max(cat_id) from image_category");
	}

	public int getLastImage(){
		return getMax("select max(img_id) from images");
	}

	public int getLastECard(){
		return getMax("select max(e_id) from ecards");
	}

	// The highest id, 0 when the table is empty.
	private int getMax(String sql){
		// An aggregate query with no GROUP BY always returns exactly one row, so moveToFirst
		// succeeds even on an empty table. There max() is NULL, and reading NULL with getInt
		// yields 0.
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int lindex = cursor.getInt(0);
		// The cursor is closed before returning, because a caller may query many times on one open
		// connection.
		cursor.close();
		return lindex;
	}

	// insert rejects an id that is stored already, so no row is stored twice.
	public void addCategory(int cat_id,String cat_name,int lang_id,int on_top,int cat_p,int cat_type){
		ContentValues values = new ContentValues();
		values.put("cat_id", cat_id);
		values.put("cat_name", cat_name);
		values.put("lang_id", lang_id);
		values.put("on_top", on_top);
		values.put("cat_p", cat_p);
		values.put("cat_type", cat_type);
		// The insert result is not checked. On a clash with a stored cat_id the existing row is
		// kept and the new values are dropped without any error.
		database.insert("image_category", null, values);
	}

	public void addImage(int img_id,int cat_id,String preview,String url,String uni,int server_id,int lang_id){
		ContentValues values = new ContentValues();
		values.put("img_id", img_id);
		values.put("cat_id", cat_id);
		values.put("preview", preview);
		values.put("url", url);
		values.put("uni", uni);
		values.put("server_id", server_id);
		values.put("lang_id", lang_id);
		database.insert("images", null, values);
	}

	public void addECard(int e_id,int cat_id,String gif,String vid){
		ContentValues values = new ContentValues();
		values.put("e_id", e_id);
		values.put("cat_id", cat_id);
		values.put("gif", gif);
		values.put("vid", vid);
		// Example from the tests: a second addECard with e_id 3 leaves the first row, with gif
		// "g3", in place.
		database.insert("ecards", null, values);
	}

	public void updateOnTop(int cat_id,int on_top,int cat_p){
		ContentValues values = new ContentValues();
		values.put("on_top", on_top);
		values.put("cat_p", cat_p);
		// Only on_top and cat_p change. A cat_id with no stored row updates zero rows, and nothing
		// is inserted for it.
		database.update("image_category", values, "cat_id=?", new String[]{String.valueOf(cat_id)});
	}

	// The categories of type a or b, pinned ones first, then by cat_p.
	public List<CategoryImages> getCategory(int a,int b){
		List<CategoryImages> catlist = new ArrayList<CategoryImages>();
		// Example from the tests, with types 2 and 3: D (pinned) comes first, then B (cat_p 1),
		// then A (cat_p 2). C is type 1, so it is left out. When a equals b, only one type is
		// listed.
		Cursor cursor = database.rawQuery("select cat_id,cat_name from image_category where cat_type in (?,?) " +
				"order by on_top desc,cat_p", new String[]{String.valueOf(a), String.valueOf(b)});
		// On an empty result, isAfterLast is true at once, so the loop is skipped and an empty
		// list is returned.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			CategoryImages cat = new CategoryImages();
			cat.setCat_id(cursor.getInt(0));
			cat.setCat_name(cursor.getString(1));
			catlist.add(cat);
			cursor.moveToNext();
		}
		cursor.close();
		return catlist;
	}

	// The category's e-cards, newest first.
	public List<Ecard> getECatPreview(int cat_id){
		List<Ecard> cards = new ArrayList<Ecard>();
		// The newest-first order fixes what a position means. ECardGrid and ViewEcards both call
		// this method and index into its result with the same "pos". For example, cards 1 to 4
		// come out as 4, 3, 2, 1.
		Cursor cursor = database.rawQuery("select e_id,gif,vid from ecards where cat_id=? order by e_id desc",
				new String[]{String.valueOf(cat_id)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Ecard card = new Ecard(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
			// The query does not select cat_id, so it is copied from the argument.
			card.setCat_id(cat_id);
			cards.add(card);
			cursor.moveToNext();
		}
		cursor.close();
		return cards;
	}
}
