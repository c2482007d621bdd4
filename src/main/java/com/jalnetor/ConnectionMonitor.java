/*
 * Wraps the SQLiteDatabase supplied by SQLHelper and turns rows of the shayari, category and
 * fav_table tables into Shayari, Category and Favourites objects. openDatabse must run before any
 * other method, because it is the only place the database field is set. List readers walk a cursor
 * from moveToFirst until isAfterLast, so no matching rows gives an empty list. Lookups by id build
 * their SQL by joining the int into the string, while getSearch binds its text through
 * placeholders. The private cursorTo helpers read columns by name, so every query feeding them
 * must select the columns they read.
 */
package com.jalnetor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitor {

	private SQLiteDatabase database;
	private SQLHelper dbhelper;
	private Context context;
		
	// columns of db
	private String[] quote_cols = {"quote_id","quote","qclass_name"};
	/**
	 * This is the column list for the read-back query in addtoShayari, and it has to include every
	 * column that cursorToShayari reads.
	 */
	private String[] shayari_cols = {"id","cat_id","sms"};
	private String[] fav_cols = {"fav_id","fav_sms","cat_id"};
	private String[] category_cols = {"cat_id","cat_name"};
	
	public ConnectionMonitor(Context context){
		dbhelper = new SQLHelper(context);
		this.context = context;
	}
	
	/**
	 * getWritableDatabase hands back the helper's database, which is stored for every later query.
	 */
	public void openDatabse() throws SQLException{
		database = dbhelper.getWritableDatabase();
	}
	
	/**
	 * Closing the helper closes the database it handed out, but the field still points at it until
	 * openDatabse runs again.
	 */
	public void closeDatabse() throws SQLException{
		dbhelper.close();
	}
	
	/**
	 * max() on an empty table still returns one row holding NULL, so moveToFirst always finds a
	 * row here.
	 */
	public int getLastSMS(){
		
		Cursor cursor = database.rawQuery("select max(id) from shayari", null);
		cursor.moveToFirst();
		int lindex = cursor.getInt(0);
		cursor.close();
		System.out.println(lindex);
		return lindex;	
	}
	
	public int getLastCategory(){
		
		Cursor cursor = database.rawQuery("select max(cat_id) from category", null);
		cursor.moveToFirst();
		int lindex = cursor.getInt(0);
		cursor.close();
		System.out.println(lindex);
		return lindex;	
	}
	/**
	 * sms_id is written as the explicit id, so the caller picks the key; for example, passing
	 * getLastSMS()+1 would place the new row after the current maximum.
	 */
	public Shayari addtoShayari(String sms,int cat_id,int sms_id){
		
		ContentValues values = new ContentValues();
		values.put("id", sms_id);
		values.put("cat_id", cat_id);
		values.put("sms", sms);
		// insert returns the new rowid, or -1 when the row is rejected, and the row is then read
		// back by that value; a rejected row reads back as null.
		long newid = database.insert("shayari", null, values);
		Cursor cursor = database.query("shayari", shayari_cols, "id=" + newid, null, null,null,null);
		Shayari newsha = null;
		if(cursor.moveToFirst())
			newsha = cursorToShayari(cursor);
		cursor.close();
		System.out.println("Added to Shayari !");
		return newsha;
	}
	
	/**
	 * The rowid returned by insert is not checked, so the log line prints whether or not the row
	 * was stored.
	 */
	public void addtoCategory(String catname,int cat_id,int on_top,int cat_v,int cat_p){
		
		ContentValues values = new ContentValues();
		values.put("cat_name", catname);
		values.put("cat_id", cat_id);
		values.put("on_top", on_top);
		values.put("cat_p", cat_p);
		values.put("cat_v", cat_v);
		database.insert("category", null, values);
		System.out.println("Added to Category !");
	}
	
	// removes category 51 and its shayaris if present
	public boolean checkCopy(){
		// The result is true once the queries run without an exception, whether or not category 51
		// existed, and false only when an exception was caught.
		String check = "select cat_id from category where cat_id=51";
		boolean flag = false;
		try{
			Cursor cursor = database.rawQuery(check, null);
			if(cursor.getCount() > 0){
				database.delete("category", "cat_id=51", null);
				database.delete("shayari", "cat_id=51", null);
			}
			cursor.close();
			flag = true;
		}catch(Exception e){
			
		}
		return flag;
	}
	
	public Category getCatgory(int cat_id){
		
		Category category = new Category();
		Cursor cursor = database.rawQuery("select * from category where cat_id="+cat_id, null);
		cursor.moveToFirst();
		category = cursorToCategory(cursor);
		cursor.close();
		return category;
	}
	
	public List<Category> getCategories(){
		
		List<Category> catlist = new ArrayList<Category>();
		// Only categories with cat_id above 11 and cat_v=1 are listed, with on_top rows first and
		// then by ascending cat_p; for example, on_top 1 with cat_p 5 comes before on_top 0 with
		// cat_p 1.
		Cursor cursor = database.rawQuery("select cat_id,cat_name,on_top from category where cat_id > 11 " +
				"and cat_v=1 order by on_top desc,cat_p",null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			
			Category cat = cursorToCategory(cursor);
			catlist.add(cat);
			cursor.moveToNext();
		}
		cursor.close();
		return catlist;
		
	}
	 
	public List<Shayari> getAllShayaris(int cat){
		
		List<Shayari> shayarilist = new ArrayList<Shayari>();
		// Rows come newest first by id.
		Cursor cursor = database.rawQuery("select id,sms,cat_id from shayari where cat_id="+cat+" order by id desc",null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Shayari shayari = cursorToShayari(cursor);
			shayarilist.add(shayari);
			cursor.moveToNext();
		}
		cursor.close();
		return shayarilist;
		
	}
	
	public Shayari getShayari(int id){
		
		Shayari s = new Shayari();
		Cursor cursor = database.rawQuery("select id,sms,cat_id from shayari where id="+id,null);
		cursor.moveToFirst();
		s = cursorToShayari(cursor);
		
		cursor.close();
		return s;
	}
	
	public List<Favourites> getFavourites(){
		
		List<Favourites> favlist = new ArrayList<Favourites>();
		Cursor cursor = database.rawQuery("select * from fav_table", null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			
			Favourites fav = cursorToFavourites(cursor);
			favlist.add(fav);
			cursor.moveToNext();
		}
		cursor.close();
		return favlist;
	}
	
	public void addtoFavourites(String sms,int cat_id,int sms_id,int pos){
		
		
		ContentValues values = new ContentValues();
		values.put("fav_sms", sms);
		values.put("cat_id", cat_id);
		values.put("fav_id", sms_id);
		values.put("pos", pos);
		try{
			// SQLiteDatabase.insert reports a rejected row as -1 rather than throwing, so any
			// rejection, duplicate or not, shows the "Already added" toast.
			long newid = database.insert("fav_table", null, values);
			System.out.println("id "+newid);
			if(newid > -1){
				System.out.println("Added to favourites !");
				Toast.makeText(context,"Added to favourites", Toast.LENGTH_LONG).show();
			}else if(newid == -1){
				Toast.makeText(context,"Already added to favourites", Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			
		}
	}
	
	public boolean deleteFav(int id){
		
		// Every row with this fav_id is deleted, and the result is true whatever number of rows
		// was removed.
		database.delete("fav_table", "fav_id =" + id, null);
		return true; 
    }
	
	public List<Shayari> getSearch(String s){
		List<Shayari> searchlist = new ArrayList<Shayari>();
		// For s = "rose" the pattern is "%rose%", which matches any shayari whose text contains it
		// or whose category name contains it; any % or _ in s also act as wildcards.
		String pattern = "%"+s+"%";
		Cursor cursor = database.rawQuery("select * from shayari where sms like ? " +
				"or cat_id in (select cat_id from category where cat_name like ?)", new String[]{pattern, pattern});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			
			Shayari shayari = cursorToShayari(cursor);
			searchlist.add(shayari);
			cursor.moveToNext();
		}
		cursor.close();
		return searchlist;
	}
	
	public void updateOnTop(int cat_id,int on_top,int cat_p,int cat_v){
		
		ContentValues values = new ContentValues();
		values.put("on_top", on_top);
		values.put("cat_p", cat_p);
		values.put("cat_v", cat_v);
		try{
			// res is the number of rows changed, which is 0 when no category has this id.
			int res = database.update("category", values, "cat_id="+cat_id, null);
			System.out.println("Category updated "+res);
		}catch(Exception e){
			System.out.println("Failed to update category");
		}
	}
	
	/**
	 * The result is null when no category has this id.
	 */
	public String getCategory(int cat_id){
		String cat = null;
		String sql = "select cat_name from category where cat_id="+cat_id;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			cat = cursor.getString(0);
		}
		cursor.close();
		return cat;
		
	}
	
	public List<Integer> getTopCat(){
		List<Integer> catlist = new ArrayList<Integer>();
		
		try{
			
			// Categories flagged on_top=1 with a positive cat_p are collected; an exception part
			// way through leaves whatever ids were added before it.
			String sql = "select cat_id from category where on_top=1 and cat_p>0";
			Cursor cursor = database.rawQuery(sql,null);
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				int cat = cursor.getInt(0);
				catlist.add(cat);
				cursor.moveToNext();
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return catlist;
	}
	
	private Shayari cursorToShayari(Cursor cursor){
		
		Shayari shayari = new Shayari();
		// Columns are looked up by name, so the query must select id, cat_id and sms; the select *
		// in getSearch covers all three.
		shayari.setId(cursor.getInt(cursor.getColumnIndex("id")));
		shayari.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		shayari.setSms(cursor.getString(cursor.getColumnIndex("sms")));
		
		return shayari;
	}

	private Favourites cursorToFavourites(Cursor cursor){
		Favourites fav = new Favourites();
		fav.setFav_id(cursor.getInt(cursor.getColumnIndex("fav_id")));
		fav.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		fav.setFav_sms(cursor.getString(cursor.getColumnIndex("fav_sms")));
		// The pos column is read too, which the select * in getFavourites supplies.
		fav.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
		
		return fav;
	}
	
	private Category cursorToCategory(Cursor cursor){
		
		Category cat = new Category();
		cat.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		cat.setCategory(cursor.getString(cursor.getColumnIndex("cat_name")));
		// on_top must be selected as well; getCatgory gets it through select *, and getCategories
		// names it explicitly.
		cat.setOn_top(cursor.getInt(cursor.getColumnIndex("on_top")));
		return cat;
	}
	
	
}
