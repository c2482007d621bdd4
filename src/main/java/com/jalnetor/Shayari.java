/*
 * A plain bean for one row of the shayari table: its numeric id, its category id and the text,
 * read and written through getters and setters.
 */
package com.jalnetor;

/**
 * One shayari with its id and category.
 */
public class Shayari {
	private int id,cat_id;
	private String sms;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
}
