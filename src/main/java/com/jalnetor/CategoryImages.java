/*
 * A plain bean for one e-card category's id and name; ConnectionMonitorImages.getCategory fills
 * one for each row it reads from image_category.
 */
package com.jalnetor;

/**
 * One e-card category: its id and name.
 */
public class CategoryImages {
	private int cat_id;
	private String cat_name;
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
