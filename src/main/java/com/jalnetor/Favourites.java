/*
 * Plain data holder for one favourite with fav_id, cat_id, pos and the fav_sms string, as returned
 * by ConnectionMonitor.getFavourites for FavList.
 */
package com.jalnetor;

public class Favourites {
	private int pos;
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public int getFav_id() {
		return fav_id;
	}
	public void setFav_id(int fav_id) {
		this.fav_id = fav_id;
	}
	public String getFav_sms() {
		return fav_sms;
	}
	public void setFav_sms(String fav_sms) {
		this.fav_sms = fav_sms;
	}
	private int cat_id,fav_id;
	private String fav_sms;
	
}
